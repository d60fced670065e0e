package com.talrevik.common.component.badge;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.badgeview.BGABadgeable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps badge trees by integer id and pushes node totals onto the matching views of an activity.
 * Ids go into a SparseArray, so they need not be dense.
 */
public class BadgeManager {

    private SparseArray<BadgeTree> trees;

    public BadgeManager() {
        trees = new SparseArray<>();
    }

    /**
     * The instance is created on the first call, when LazyHolder is initialised, and the JVM runs
     * that initialisation once.
     */
    public static BadgeManager getInstance() {
        return LazyHolder.instance;
    }

    /**
     * Ids are unique: registering a second tree under the same id throws instead of replacing the
     * first.
     */
    public void addTree(int id, BadgeNode root) {
        BadgeTree existingTree = trees.get(id);

        if (existingTree != null) {
            throw new IllegalArgumentException("Id '" + id + "' is already in use.");
        }

        BadgeTree tree = new BadgeTree(id, root);
        trees.put(id, tree);
    }

    /**
     * Throws rather than returning null, so every operation that takes a tree id fails fast on an
     * unregistered id.
     */
    public BadgeTree getTree(int id) {
        BadgeTree tree = trees.get(id);

        if (tree == null) {
            throw new IllegalArgumentException("Badges with id '" + id + "' not found.");
        }

        return tree;
    }

    /**
     * An unknown id is ignored. The tree is only unregistered; its nodes are left untouched.
     */
    public void removeTree(int id) {
        BadgeTree tree = trees.get(id);

        if (tree != null) {
            trees.remove(id);
        }
    }

    /**
     * Set the count of a node in the badge tree.
     *
     * @param activity The activity that should refresh views.
     * @param treeId   The tree id.
     * @param nodeId   The node id to update.
     * @param count    The new value of the node count.
     */
    public void setNodeCount(Activity activity, int treeId,
                             final String nodeId, long count) {

        if (activity == null) {
            throw new IllegalArgumentException("Parameter 'activity' shouldn't be null.");
        }

        if (count < 0) {
            throw new IllegalArgumentException("Value of parameter 'count' should be above zero.");
        }

        if (activity.isFinishing()) {
            // activity is finishing, no need to update its views
            return;
        }

        // get corresponding tree
        BadgeTree tree = getTree(treeId);

        // find the badge node in this tree
        BadgeNode node = tree.find(new BadgeNode.SearchMatcher() {

            @Override
            public boolean matches(BadgeNode node) {
                return matchesNodeId(nodeId, node);
            }
        });

        if (node == null) {
            throw new IllegalArgumentException("BadgeNode with id '" + nodeId + "' not found.");
        }

        // An unchanged count returns here without refreshing any view.
        if (node.getCount() != count) {
            // set count
            node.setCount(count);

            // collect corresponding views
            List<BadgeNode> nodes = new LinkedList<>();

            // A parent's total includes this node's count, so every ancestor's badge changes too.
            // Example: the parent's own count is 1 and the child goes from 2 to 5, so the parent
            // shows 6 instead of 3.
            while (node != null) {
                nodes.add(node);
                node = node.getParent();
            }

            // refresh views
            refreshViews(activity, nodes);
        }
    }

    /**
     * Check whether the node has the given id.
     *
     * @param nodeId The string node id
     * @param node   The node to check
     * @return true if the node's id equals nodeId
     */
    static boolean matchesNodeId(String nodeId, BadgeNode node) {
        return nodeId.equals(node.getId());
    }

    /**
     * Add a value to the count of a certain node.
     *
     * @param activity The activity that should refresh views.
     * @param treeId   The tree id.
     * @param nodeId   The node id to update.
     * @param delta    The value you want to add.
     */
    public void addNodeCount(Activity activity, int treeId,
                             final String nodeId, long delta) {

        if (activity == null) {
            throw new IllegalArgumentException("Parameter 'activity' shouldn't be null.");
        }

        if (activity.isFinishing()) {
            // activity is finishing, no need to update its views
            return;
        }

        if (delta == 0) {
            // adding zero changes nothing, just ignore it
            return;
        }

        // get corresponding tree
        BadgeTree tree = getTree(treeId);

        // find the badge node in tree
        BadgeNode node = tree.find(new BadgeNode.SearchMatcher() {

            @Override
            public boolean matches(BadgeNode candidate) {
                return hasNodeId(nodeId, candidate);
            }
        });

        if (node == null) {
            throw new IllegalArgumentException("BadgeNode with id '" + nodeId + "' not found.");
        }

        // add delta to the count value
        node.addCount(delta);

        // collect corresponding views
        List<BadgeNode> nodes = new LinkedList<>();

        // Same ancestor walk as in setNodeCount, up to and including the root.
        while (node != null) {
            nodes.add(node);
            node = node.getParent();
        }

        // refresh views
        refreshViews(activity, nodes);
    }

    /**
     * Check whether the node has the given id.
     *
     * @param nodeId The string node id
     * @param node   The node to check
     * @return true if the node's id equals nodeId
     */
    private static boolean hasNodeId(String nodeId, BadgeNode node) {
        return nodeId.equals(node.getId());
    }

    /**
     * Force refresh all the views bound with the BadgeTree specified by treeId.
     *
     * @param activity The activity whose views should refresh.
     * @param treeId The badge tree id.
     */
    public void refreshTree(Activity activity, int treeId) {
        BadgeTree tree = getTree(treeId);

        // collect nodes
        BadgeTreeToNodeListIterator iterator = new BadgeTreeToNodeListIterator();
        tree.iterate(iterator);

        // refresh views
        refreshViews(activity, iterator.nodes);
    }

    /**
     * Force refresh all the views in the activity that are bound to any of the BadgeTrees.
     * Note that if your activity contains many views, it may cost many comparisons.
     *
     * @param activity The activity whose views should refresh.
     */
    public void refreshAll(Activity activity) {
        // collect nodes
        BadgeTreeToNodeListIterator iterator = new BadgeTreeToNodeListIterator();

        int treeCount = trees.size();

        // Nodes from all trees go into one list, so each view is checked against every tree's
        // nodes.
        for (int i = 0; i < treeCount; i++) {
            trees.valueAt(i).iterate(iterator);
        }

        // refresh views
        refreshViews(activity, iterator.nodes);
    }

    /**
     * Internal action for refresh views.
     *
     * @param activity The activity whose views should refresh.
     * @param nodes The nodes bound with views those should refresh.
     */
    private void refreshViews(Activity activity, List<BadgeNode> nodes) {
        // Each node is applied to at most one view, the first matching one found. Matched nodes
        // are removed from the caller's list.
        if (activity.isFinishing()) {
            // skip if the activity is finishing
            return;
        }

        // fetch the root view
        ViewGroup root = getContentRoot(activity);

        // begin travel
        Stack<View> stack = new Stack<>();
        stack.push(root);

        while (!stack.isEmpty()) {
            View view = stack.pop();

            if (view instanceof BGABadgeable) {
                BGABadgeable badgeable = (BGABadgeable) view;

                // For one view, only the first matching node in list order is applied.
                for (Iterator<BadgeNode> iterator = nodes.iterator(); iterator.hasNext(); ) {
                    BadgeNode node = iterator.next();

                    if (node.getViewMatcher().matches(badgeable)) {
                        // set views' state
                        applyBadge(badgeable, node);
                        iterator.remove();
                        break;
                    }
                }
            }

            // Stops once every node has found its view. If a node never matches, the whole
            // hierarchy is scanned.
            if (nodes.isEmpty()) {
                // all corresponding views updated, stop travel
                return;
            }

            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;

                // Children are pushed in index order, so the last child is visited first.
                for (int childIndex = 0; childIndex < viewGroup.getChildCount(); childIndex++) {
                    stack.push(viewGroup.getChildAt(childIndex));
                }
            }
        }
    }

    /**
     * A total of zero hides the badge. Otherwise it shows the total as text when the node shows
     * numbers, e.g. "12" for a total of 12, or a plain dot.
     */
    private void applyBadge(BGABadgeable badgeable, BadgeNode node) {
        // Walks the node's whole subtree and updates its cached total.
        long count = node.getTotalCount();

        if (count == 0) {
            badgeable.hiddenBadge();
        } else {
            if (node.isShowNumber()) {
                badgeable.showTextBadge(String.valueOf(count));
            } else {
                badgeable.showCirclePointBadge();
            }
        }
    }

    /**
     * Refresh certain view attached to node  in tree
     *
     * @param treeId The id of the tree that contains the node to be refreshed
     * @param badgeable View to refresh
     */
    public void refreshView(int treeId, final BGABadgeable badgeable) {
        // Only the first node in the tree's search order whose matcher accepts this view is
        // applied. If none does, the view is left unchanged.
        BadgeTree tree = getTree(treeId);

        BadgeNode node = tree.find(new BadgeNode.SearchMatcher() {

            @Override
            public boolean matches(BadgeNode node) {
                return matchesView(badgeable, node);
            }
        });

        if (node != null) {
            applyBadge(badgeable, node);
        }
    }

    private static boolean matchesView(BGABadgeable badgeable, BadgeNode node) {
        return node.getViewMatcher().matches(badgeable);
    }

    /**
     * Refresh views associated with the node only
     * @param activity The current activity
     * @param node node to refresh
     */
    public void refreshNode(Activity activity, BadgeNode node) {
        // Only this node's views are refreshed; its ancestors' badges keep their old state.
        if (activity == null) {
            throw new IllegalArgumentException("Parameter 'activity' shouldn't be null.");
        }

        List<BadgeNode> nodes = new LinkedList<>();
        nodes.add(node);

        refreshViews(activity, nodes);
    }

    private ViewGroup getContentRoot(Activity activity) {
        // The content frame of the window
        ViewGroup amid = (ViewGroup) activity.findViewById(android.R.id.content);
        // Its first child is the root of the layout set by setContentView(...)
        return (ViewGroup) amid.getChildAt(0);
    }

    /**
     * Collects every visited node into a list.
     */
    private class BadgeTreeToNodeListIterator implements BadgeNode.IterateAction {

        private List<BadgeNode> nodes = new LinkedList<>();

        @Override
        public void accept(BadgeNode node) {
            // collect nodes
            nodes.add(node);
        }
    }

    private static class LazyHolder {
        private static final BadgeManager instance = new BadgeManager();
    }
}
