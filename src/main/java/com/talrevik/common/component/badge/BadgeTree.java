/*
 * Wraps a root BadgeNode under an integer id and passes iteration and searches to the root's
 * depth-first traversals. After destroy() the root is null, so iterate and find throw instead of
 * traversing.
 */
package com.talrevik.common.component.badge;

public class BadgeTree {

    /**
     * The id of the badge tree.
     */
    private int id;

    private BadgeNode root;

    public BadgeTree(int id, BadgeNode root) {
        if (root == null) {
            throw new IllegalArgumentException("Badge node 'root' shouldn't be null.");
        }

        this.id = id;
        this.root = root;
        // The flag is package-visible and set directly here; destroy() clears it again.
        this.root.isRoot = true;
    }

    public int getId() {
        return id;
    }

    public BadgeNode getRoot() {
        return root;
    }

    public void iterate(BadgeNode.IterateAction action) {
        checkNotDestroyed();

        root.forEachNode(action);
    }

    public BadgeNode find(BadgeNode.SearchMatcher matcher) {
        checkNotDestroyed();

        return root.findNode(matcher);
    }

    private void checkNotDestroyed() {
        if (root == null) {
            throw new UnsupportedOperationException("Can't iterate BadgeTree after it destroyed.");
        }
    }

    /**
     * Destroy the whole tree.
     */
    public void destroy() {
        // Detaches every descendant recursively before the root reference is dropped.
        root.clearChildren();

        root.isRoot = false;
        id = 0;
        root = null;
    }
}
