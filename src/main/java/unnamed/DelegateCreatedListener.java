/*
 * Once the delegate exists, stores it on the helper and passes it to each pending item in
 * helper.c, in list order. It then empties that list and sets helper.b to null.
 */
package unnamed;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;

public final class DelegateCreatedListener implements OnDelegateCreatedListener {
    public final DeferredLifecycleHelper helper;

    public DelegateCreatedListener(DeferredLifecycleHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onDelegateCreated(LifecycleDelegate delegate) {
        helper.a = delegate;
        for (Object create : helper.c) {
            ((DeferredLifecycleHelper.a) create).a(helper.a);
        }
        // Clearing after the loop means each pending item receives this delegate once.
        helper.c.clear();
        helper.b = null;
    }
}
