/*
 * Binds NotificationTable rows to list items with an image, a text line, a read badge and a
 * relative time. "follow" notifications show their title with a large corner radius; every other
 * type shows its message with a small radius. The read badge and dimming apply only while the
 * session manager reports notifications. The created_at string is parsed and passed to
 * func.getDateDifferenceForDisplay for the time text.
 */
package studio.zaldafen.cassette.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import studio.zaldafen.cassette.Entities.NotificationTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.SessionManager;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.Viewholders.NotificatonViewHolder;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificatonViewHolder> {
    public List<NotificationTable> notifications;
    public WeakReference<Context> contextRef;
    /**
     * Fetched once in the constructor and reused for the hasNotif check on every bind.
     */
    public SessionManager sessionManager;

    public NotificationsAdapter(WeakReference<Context> contextRef, List<NotificationTable> notifications) {
        this.notifications = notifications;
        this.contextRef = contextRef;
        this.sessionManager = AppController.getInstance().getSessionManager();
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NotificatonViewHolder holder, int position) {
        NotificationTable notification = notifications.get(position);
        if (!notification.image.equals("")){
            Glide.with(contextRef.get())
                    .setDefaultRequestOptions(BoxHelper.requestOptionsFor(R.drawable.placeholder))
                    .load(notification.image).into(holder.cover);
        } else {
            holder.cover.setImageResource(R.drawable.placeholder);
        }

        // The corner radius depends on the type: "follow" rows use _30dp, all others _8dp.
        if (notification.type.equals("follow")){
            holder.title.setText(notification.title);
            holder.cover.setCornerRadius(contextRef.get().getResources().getDimension(R.dimen._30dp));
        } else {
            holder.title.setText(notification.message);
            holder.cover.setCornerRadius(contextRef.get().getResources().getDimension(R.dimen._8dp));
        }

        // When hasNotif is false, every row shows no badge at full opacity whatever its is_read
        // value. When it is true, only is_read == 1 hides the badge and dims the row to 0.4.
        if (sessionManager.hasNotif()){
            if (notification.is_read == 1){
                holder.seen_badge.setVisibility(View.GONE);
                holder.container.setAlpha(0.4f);
            } else {
                holder.seen_badge.setVisibility(View.VISIBLE);
                holder.container.setAlpha(1f);
            }
        } else {
            holder.seen_badge.setVisibility(View.GONE);
            holder.container.setAlpha(1f);
        }

        // Parses the "yyyy-MM-dd HH:mm:ss" form in the device's default time zone and locale. A
        // parse failure prints the stack trace and leaves the duration text as it was.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(notification.created_at);
            holder.duration.setText(func.getDateDifferenceForDisplay(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @androidx.annotation.NonNull
    @Override
    public NotificatonViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        // Inflates notification_list_item without attaching it; RecyclerView attaches the returned
        // holder's view itself.
        View view = BoxHelper.inflate(parent, R.layout.notification_list_item, parent, false);
        return new NotificatonViewHolder(view);
    }


}
