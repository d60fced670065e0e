package com.talrevik.common.component.badge;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A node of a badge tree. Each node is bound to a view through its view matcher;
 * its displayed count includes the counts of all its children.
 */
public class BadgeNode {

    public interface IterateAction {
        /**
         * Every single action of the iterator.
         *
         * @param badgeNode Visit this badge node.
         */
        void accept(BadgeNode badgeNode);
    }

    public interface SearchMatcher {
        /**
         * Check if the node matches a certain rule.
         *
         * @param node The candidate node.
         * @return Return true means node matches.
         */
        boolean matches(BadgeNode node);
    }

    private String id;
    boolean isRoot;
    private BadgeNode parent;
    /**
     * Null until the first child is added and reset to null when the last child leaves, so
     * getChildren returns null for a leaf.
     */
    private List<BadgeNode> children;

    private boolean showNumber;
    /**
     * The node's own count, not including the counts of its children.
     */
    private AtomicLong count;

    private BadgeViewMatcher viewMatcher;

    /**
     * The last value computed by {@link #getTotalCount()}.
     */
    private long cachedTotalCount;

    public BadgeNode(String id, BadgeViewMatcher viewMatcher) {
        this(id, viewMatcher, false);
    }

    /**
     * @param id the id of badge node
     * @param viewMatcher matches the views bound to this node
     * @param showNumber whether to show the count as a number
     */
    public BadgeNode(String id, BadgeViewMatcher viewMatcher, boolean showNumber) {
        if (viewMatcher == null) {
            throw new IllegalArgumentException("Parameter 'viewMatcher' shouldn't be null.");
        }

        this.id = id;
        this.viewMatcher = viewMatcher;
        this.showNumber = showNumber;

        this.count = new AtomicLong();
    }

    public String getId() {
        return id;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public BadgeNode getParent() {
        return parent;
    }

    public void setParent(BadgeNode parent) {
        this.parent = parent;
    }

    /**
     * Add a child to this badge node.
     * @param child child to add
     * @return current parent
     */
    public BadgeNode addChild(BadgeNode child) {
        String nodeId = child.getId();

        // The id is checked against every node reachable from this node's root, so ids stay unique
        // across the whole tree, not just among siblings.
        checkUniqueId(nodeId);

        if (children == null) {
            children = new LinkedList<>();
        }

        child.setParent(this);
        children.add(child);

        // return this for chaining
        return this;
    }

    private void checkUniqueId(String nodeId) {
        BadgeNode root = this;

        while (root.getParent() != null) {
            root = root.getParent();
        }

        BadgeNode found = root.findNode(new CheckMultipleNodeIdMatcher(nodeId));

        if (found != null) {
            throw new IllegalArgumentException("There are more than one child using " +
                    "the same node id '" + nodeId + "' in this badge tree.");
        }
    }

    /**
     * Remove a child from this node.
     * @param child the child to remove
     */
    public void removeChild(BadgeNode child) {
        if (children == null) {
            return;
        }

        // A child attached to a different parent is not removed.
        if (child.getParent() == this) {
            if (children.remove(child)) {
                child.setParent(null);
            }
        }

        // Restores the null-for-leaf state that callers of getChildren rely on.
        if (children.isEmpty()) {
            children = null;
        }
    }

    /**
     * Clear all the children in current node
     */
    public void clearChildren() {
        if (children == null) {
            return;
        }

        // clear parent and children refs recursively
        for (BadgeNode child : children) {
            child.setParent(null);
            child.clearChildren();
        }

        children.clear();
        children = null;
    }

    public BadgeViewMatcher getViewMatcher() {
        return viewMatcher;
    }

    public List<BadgeNode> getChildren() {
        return children;
    }

    public boolean isShowNumber() {
        return showNumber;
    }

    public void setShowNumber(boolean showNumber) {
        this.showNumber = showNumber;
    }

    public long getCount() {
        return count.get();
    }

    public void setCount(long count) {
        this.count.set(count);
    }

    public long increment() {
        return count.incrementAndGet();
    }

    /**
     * The count never goes below zero: decrementing 0 gives -1, which is reset to 0 and returned
     * as 0.
     */
    public long decrement() {
        synchronized (this) {
            long newValue = count.decrementAndGet();
            if (newValue < 0) {
                newValue = 0;
                count.set(0);
            }
            return newValue;
        }
    }

    public long addCount(long count) {
        long newValue = 0;

        // An add of exactly 1 goes through increment without the clamp. Any other amount is
        // clamped at zero, e.g. 3 + (-5) stores and returns 0.
        if (count == 1) {
            newValue = increment();
        } else {
            synchronized (this) {
                newValue = this.count.addAndGet(count);
                if (newValue < 0) {
                    newValue = 0;
                    this.count.set(0);
                }
            }
        }

        return newValue;
    }

    /**
     * Returns the sum value of messages, the sum value counting all the messages of its children recursively.
     * If all the children's total count is 0, then the return value is same as this node's count value.
     *
     * @return Message count that included all the children's messages.
     */
    public long getTotalCount() {
        // Sums its own count and each child's total recursively, then stores the result. Example:
        // own count 2 and child totals 1 and 3 give 5.
        synchronized (this) {
            long totalCount = getCount();

            if (children != null) {
                for (BadgeNode child : children) {
                    totalCount += child.getTotalCount();
                }
            }

            return cachedTotalCount = totalCount;
        }
    }

    /**
     * Returns whatever the last getTotalCount call stored, or 0 before the first call. It does not
     * follow later count changes.
     */
    public long getCachedTotalCount() {
        return cachedTotalCount;
    }

    /**
     * Visit all the descendants (including self) and apply the given action.
     *
     * @param action the action applied to each visited node
     */
    public void forEachNode(IterateAction action) {
        if (action == null) {
            throw new IllegalArgumentException("Parameter 'action' shouldn't be null.");
        }

        // begin travel
        Stack<BadgeNode> stack = new Stack<>();
        // Depth-first with an explicit stack, starting with this node. Children are pushed in list
        // order, so the last child's subtree is visited before the first child's.
        stack.push(this);

        while (!stack.isEmpty()) {
            BadgeNode child = stack.pop();
            action.accept(child);

            List<BadgeNode> nestedChildren = child.getChildren();

            if (nestedChildren != null) {
                for (BadgeNode nestedChild : nestedChildren) {
                    stack.push(nestedChild);
                }
            }
        }
    }

    /**
     * Search for the first node that the match function returned true
     * @param matcher the rule a node has to match
     * @return the first matching node, or null if none matches
     */
    public BadgeNode findNode(SearchMatcher matcher) {
        if (matcher == null) {
            throw new IllegalArgumentException("Parameter 'matcher' shouldn't be null.");
        }

        // begin travel
        Stack<BadgeNode> stack = new Stack<>();
        // Same order as forEachNode, so "first" means first in that visit order, not in child list
        // order. With two matching siblings, the later one is returned.
        stack.push(this);

        while (!stack.isEmpty()) {
            BadgeNode node = stack.pop();

            if (matcher.matches(node)) {
                return node;
            }

            List<BadgeNode> nestedChildren = node.getChildren();

            if (nestedChildren != null) {
                for (BadgeNode nestedChild : nestedChildren) {
                    stack.push(nestedChild);
                }
            }
        }

        return null;
    }

    /**
     * Matches on exact id equality; used by checkUniqueId.
     */
    private class CheckMultipleNodeIdMatcher implements SearchMatcher {

        private String nodeId;

        public CheckMultipleNodeIdMatcher(String nodeId) {
            this.nodeId = nodeId;
        }

        @Override
        public boolean matches(BadgeNode node) {
            return nodeId.equals(node.getId());
        }
    }
}
