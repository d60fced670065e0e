/*
 * Decides whether a badge-capable view belongs to a given badge node.
 */
package com.talrevik.common.component.badge;

import cn.bingoogolapple.badgeview.BGABadgeable;

public interface BadgeViewMatcher {

    boolean matches(BGABadgeable badgeable);
}
