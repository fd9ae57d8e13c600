/*
 * Keeps one list of fragment tags per tab and drives a FragmentManager so that only the top of the
 * selected tab's list is attached. Each operation builds one transaction that detaches or removes
 * the current top and adds or attaches the next one. It then commits, tries to run the transaction
 * at once, and tells the listener. The tag lists are the source of truth, and fragments are found
 * again by tag. The Builder must get the tab count and root listener before build, which either
 * restores saved state or opens tab 0.
 */
package studio.zaldafen.cassette.Utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * One stack of fragments per tab, all in one container: the top of the selected tab's stack is
 * attached, every other fragment detached. A fragment's tag is its class name and a counter.
 */
public class FragNavController {
    /**
     * Key of the nested bundle that holds the counter, the selected tab and each tab's tag list.
     */
    private static final String STATE = "fragnav_state";

    public enum TransactionType {PUSH, POP, REPLACE}

    public interface RootFragmentListener {
        Fragment getRootFragment(int index);
    }

    public interface TransactionListener {
        void onTabTransaction(Fragment fragment, int index);

        void onFragmentTransaction(Fragment fragment, TransactionType transactionType);
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    /**
     * Indexed by tab; each list runs from the root first to the top last and holds tags, not
     * fragments.
     */
    private final List<ArrayList<String>> stacks = new ArrayList<>();
    private RootFragmentListener rootFragmentListener;
    private TransactionListener transactionListener;
    /**
     * Stays -1 until a tab is chosen; while it is -1, push does nothing and currentStack returns
     * null.
     */
    private int selectedTab = -1;
    /**
     * Only grows, so tags stay unique across all tabs; it is saved with the stacks so numbering
     * continues after a restore.
     */
    private int tagCount;

    private FragNavController(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public static Builder newBuilder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
        return new Builder(savedInstanceState, fragmentManager, containerId);
    }

    public static class Builder {
        private final Bundle savedInstanceState;
        private final FragNavController controller;
        private int numberOfTabs;

        private Builder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
            this.savedInstanceState = savedInstanceState;
            controller = new FragNavController(fragmentManager, containerId);
        }

        public Builder transactionListener(TransactionListener listener) {
            controller.transactionListener = listener;
            return this;
        }

        /**
         * numberOfTabs decides how many stacks build creates; without this call there are none,
         * and switchTab ignores every index.
         */
        public Builder rootFragmentListener(RootFragmentListener listener, int numberOfTabs) {
            controller.rootFragmentListener = listener;
            this.numberOfTabs = numberOfTabs;
            return this;
        }

        /** Restores the saved stacks, or opens the first tab's root. */
        public FragNavController build() {
            // Empty stacks are created first so that both restore and switchTab can index any tab.
            for (int i = 0; i < numberOfTabs; i++) controller.stacks.add(new ArrayList<>());
            Bundle state = savedInstanceState == null ? null : savedInstanceState.getBundle(STATE);
            if (state != null) {
                controller.tagCount = state.getInt("tag_count");
                // On restore only this bookkeeping is loaded; no fragment is attached or added
                // here.
                controller.selectedTab = state.getInt("selected");
                for (int i = 0; i < numberOfTabs; i++) {
                    ArrayList<String> tags = state.getStringArrayList("stack_" + i);
                    // A missing list leaves that tab empty, so its root is created again the next
                    // time the tab is opened.
                    if (tags != null) controller.stacks.get(i).addAll(tags);
                }
            } else {
                controller.switchTab(0);
            }
            return controller;
        }
    }

    public void switchTab(int index) {
        // Out-of-range indexes are ignored, including every index when no stacks exist.
        if (index < 0 || index >= stacks.size()) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Detaches before selectedTab changes, so it hides the old tab's top.
        detachCurrent(transaction);
        selectedTab = index;
        ArrayList<String> stack = stacks.get(index);
        Fragment fragment;
        if (stack.isEmpty()) {
            // A root is made only when a tab's stack is empty. For example, going 0, 1, 0 creates
            // tab 1's root once and then reattaches tab 0's saved top.
            fragment = rootFragmentListener.getRootFragment(index);
            add(transaction, fragment);
        } else {
            fragment = fragmentManager.findFragmentByTag(stack.get(stack.size() - 1));
            // If no fragment carries the tag, nothing is attached, and the listener receives null.
            if (fragment != null) transaction.attach(fragment);
        }
        commit(transaction);
        if (transactionListener != null) transactionListener.onTabTransaction(fragment, index);
    }

    public void pushFragment(Fragment fragment) {
        pushFragment(fragment, null);
    }

    public void pushFragment(Fragment fragment, FragNavTransactionOptions options) {
        // Ignored until a tab has been selected.
        if (fragment == null || selectedTab < 0) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        detachCurrent(transaction);
        add(transaction, fragment);
        commit(transaction);
        if (transactionListener != null) transactionListener.onFragmentTransaction(fragment, TransactionType.PUSH);
    }

    /** Removes the current fragment and shows the one under it; the root stays. */
    public void popFragment() {
        ArrayList<String> stack = currentStack();
        // A stack of one holds only the root, so popping stops there.
        if (stack == null || stack.size() < 2) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        removeTop(transaction);
        // After removeTop, the last tag is the fragment that was below the removed top.
        Fragment below = fragmentManager.findFragmentByTag(stack.get(stack.size() - 1));
        if (below != null) transaction.attach(below);
        commit(transaction);
        if (transactionListener != null) transactionListener.onFragmentTransaction(below, TransactionType.POP);
    }

    public void replaceFragment(Fragment fragment, FragNavTransactionOptions options) {
        ArrayList<String> stack = currentStack();
        if (fragment == null || stack == null) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replaces the top in place, so the stack size stays the same; on an empty stack it
        // becomes 1.
        if (!stack.isEmpty()) removeTop(transaction);
        add(transaction, fragment);
        commit(transaction);
        if (transactionListener != null) transactionListener.onFragmentTransaction(fragment, TransactionType.REPLACE);
    }

    /** Pops the selected tab back to its root. */
    public void clearStack() {
        ArrayList<String> stack = currentStack();
        if (stack == null || stack.size() < 2) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        while (stack.size() > 1) removeTop(transaction);
        Fragment root = fragmentManager.findFragmentByTag(stack.get(0));
        if (root != null) transaction.attach(root);
        commit(transaction);
        // Reported as a POP that carries the root.
        if (transactionListener != null) transactionListener.onFragmentTransaction(root, TransactionType.POP);
    }

    public boolean isRootFragment() {
        ArrayList<String> stack = currentStack();
        // Having no selected tab, or an empty stack, also counts as being at the root.
        return stack == null || stack.size() <= 1;
    }

    public Fragment getCurrentFrag() {
        ArrayList<String> stack = currentStack();
        if (stack == null || stack.isEmpty()) return null;
        // Null if the manager holds no fragment under the top tag.
        return fragmentManager.findFragmentByTag(stack.get(stack.size() - 1));
    }

    public void onSaveInstanceState(Bundle outState) {
        Bundle state = new Bundle();
        state.putInt("tag_count", tagCount);
        state.putInt("selected", selectedTab);
        // Each tab's list is stored under "stack_" plus its index, which are the keys build reads
        // back.
        for (int i = 0; i < stacks.size(); i++) state.putStringArrayList("stack_" + i, stacks.get(i));
        outState.putBundle(STATE, state);
    }

    private ArrayList<String> currentStack() {
        return selectedTab < 0 || selectedTab >= stacks.size() ? null : stacks.get(selectedTab);
    }

    private void add(FragmentTransaction transaction, Fragment fragment) {
        // Class name followed by the counter; for example, the fifth fragment added in any tab
        // gets its class name followed by 5.
        String tag = fragment.getClass().getName() + (++tagCount);
        transaction.add(containerId, fragment, tag);
        // Always goes on the selected tab's stack, so selectedTab must be set before add is
        // called.
        stacks.get(selectedTab).add(tag);
    }

    private void removeTop(FragmentTransaction transaction) {
        ArrayList<String> stack = currentStack();
        // The tag leaves the list even when no fragment is found for it.
        Fragment top = fragmentManager.findFragmentByTag(stack.remove(stack.size() - 1));
        if (top != null) transaction.remove(top);
    }

    private void detachCurrent(FragmentTransaction transaction) {
        Fragment current = getCurrentFrag();
        if (current != null) transaction.detach(current);
    }

    private void commit(FragmentTransaction transaction) {
        // Allowing state loss lets a commit go through after the activity's state is saved; such a
        // change can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        try {
            // Runs the transaction now, so later lookups by tag already see the change.
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException alreadyExecuting) {
            // The transaction runs once the manager's current one is done.
        }
    }
}
