package studio.zaldafen.cassette.Utils;

import java.util.ArrayList;

/** The tabs visited, in order, so Back can walk back through them. */
public class FragmentHistory {
    private final ArrayList<Integer> stack = new ArrayList<>();

    public void push(int tab) {
        stack.remove(Integer.valueOf(tab));
        stack.add(tab);
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public int getStackSize() {
        return stack.size();
    }

    /** Drops the current tab and returns the one before it. */
    public int popPrevious() {
        if (!stack.isEmpty()) stack.remove(stack.size() - 1);
        return stack.isEmpty() ? 0 : stack.get(stack.size() - 1);
    }

    public void emptyStack() {
        stack.clear();
    }
}
