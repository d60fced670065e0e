/*
 * Static helpers that reshape lists of expert-related records. Two methods count records per key:
 * the section, or the contact's first character. One builds an expert lookup keyed by the id as
 * text. The rest turn targets, project dynamics, comments, projects or investments into new
 * LeaguerEntity objects that carry only an expert id. The two counting methods return null for a
 * null list and an empty map for an empty one. The other methods return an empty collection for
 * both a null and an empty list. No state is shared between calls.
 */
package com.talrevik.experttool.utils;

import com.talrevik.experttool.model.dto.ContactEntity;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.InvestmentEntity;
import com.talrevik.experttool.model.dto.LeaguerEntity;
import com.talrevik.experttool.model.dto.ProjectDynamicEntity;
import com.talrevik.experttool.model.dto.ProjectEntity;
import com.talrevik.experttool.model.dto.TopicCommentEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专家信息工具类
 * 
 */
public class ExpertUtils {
    /**
     * Only static members are used, so the constructor is private to stop instances from being
     * created.
     */
    private ExpertUtils() {
        // private utils
    }
    
    /**
     * 按字母分组
     */
    public static Map<String, Integer> countBySection(List<ExpertInfo> data, Boolean sectionType) {
        // A null list yields null, not an empty map, so callers must check for it. An empty list
        // yields an empty map.
        if (data == null) {
            return null;
        }
        Map<String, Integer> sections = new HashMap<String, Integer>();
        if (data != null && !data.isEmpty()) {
            sections = new HashMap<String, Integer>();
            for (ExpertInfo ei : data) {
                // The key is the section value joined to an empty string, so a null section is
                // counted under the text "null". For example, sections A, A, B give {A=2, B=1}.
                Integer counter = sections.get("" + ei.getSection(sectionType));
                if (counter != null) {
                    sections.put("" + ei.getSection(sectionType), counter + 1);
                } else {
                    sections.put("" + ei.getSection(sectionType), 1);
                }
            }
        }
        return sections;
    }
    
    /**
     * 按首字母分组
     */
    public static Map<String, Integer> countByFirstChar(List<ContactEntity> data) {
        // This follows the same null and empty rules as countBySection: null in gives null out,
        // and an empty list gives an empty map.
        if (data == null) {
            return null;
        }
        Map<String, Integer> sections = new HashMap<String, Integer>();
        if (data != null && !data.isEmpty()) {
            sections = new HashMap<String, Integer>();
            for (ContactEntity ei : data) {
                // Counts are keyed by the first character as text. For example, contacts starting
                // with Z, Z and L give {Z=2, L=1}.
                Integer counter = sections.get("" + ei.getFirstChar());
                if (counter != null) {
                    sections.put("" + ei.getFirstChar(), counter + 1);
                } else {
                    sections.put("" + ei.getFirstChar(), 1);
                }
            }
        }
        return sections;
    }
    
    /**
     * 构建Map
     */
    public static Map<String, ExpertInfo> mapById(List<ExpertInfo> experts) {
        Map<String, ExpertInfo> map = new HashMap<String, ExpertInfo>();
        if (experts != null && experts.size() > 0) {
            for (ExpertInfo ei : experts) {
                // The key is String.valueOf of the id, so id 42 is stored under "42" and lookups
                // must use that text form. If two experts share an id, the later one in the list
                // replaces the earlier.
                map.put(String.valueOf(ei.getExpertId()), ei);
            }
        }
        return map;
    }

    /**
     * Each target becomes a new leaguer whose expertId is the target's tgtExpertId. List order and
     * duplicates are kept.
     */
    public static List<LeaguerEntity> leaguersFromTargets(List<LeaguerEntity> targets) {
        List<LeaguerEntity> leaguers = new ArrayList<LeaguerEntity>();
        if (targets != null && targets.size() > 0) {
            for (LeaguerEntity tl : targets) {
                LeaguerEntity l = new LeaguerEntity();
                l.setExpertId(tl.getTgtExpertId());
                leaguers.add(l);
            }
        }
        
        return leaguers;
    }
    
    public static List<LeaguerEntity> leaguersFromDynamics(List<ProjectDynamicEntity> pdes) {
        List<LeaguerEntity> leaguers = new ArrayList<LeaguerEntity>();
        if (pdes != null && pdes.size() > 0) {
            for (ProjectDynamicEntity pde : pdes) {
                LeaguerEntity l = new LeaguerEntity();
                 // Dynamics with no source JSON are skipped, so the result can be shorter than the
                 // input list.
                 if (pde.getSourceJson() != null) {
                     // If both ids are positive, tgtExpertId wins because it is set second. If
                     // neither is positive, the leaguer is still added with no expert id set.
                     if (pde.getSourceJson().getExpertId() > 0) {
                         l.setExpertId(pde.getSourceJson().getExpertId());
                     } if (pde.getSourceJson().getTgtExpertId() > 0) {
                         l.setExpertId(pde.getSourceJson().getTgtExpertId());
                     }
                     leaguers.add(l);
                 }
            }
        }
        return leaguers;
    }
    
    /**
     * Each comment yields one leaguer holding the comment's expertId, in list order, with
     * duplicates kept.
     */
    public static List<LeaguerEntity> leaguersFromComments(List<TopicCommentEntity> tces) {
        List<LeaguerEntity> leaguers = new ArrayList<LeaguerEntity>();
        if (tces != null && tces.size() > 0) {
            for (TopicCommentEntity tce : tces) {
                LeaguerEntity l = new LeaguerEntity();
                l.setExpertId(tce.getExpertId());
                leaguers.add(l);
            }
        }
        return leaguers;
    }

    /**
     * Each project yields one leaguer holding the project's expertId, in list order.
     */
    public static List<LeaguerEntity> leaguersFromProjects(List<ProjectEntity> projects) {
        List<LeaguerEntity> leaguers = new ArrayList<LeaguerEntity>();
        if (projects != null && projects.size() > 0) {
            for (ProjectEntity p : projects) {
                LeaguerEntity l = new LeaguerEntity();
                l.setExpertId(p.getExpertId());
                leaguers.add(l);
            }
        }
        return leaguers;
    }

    /**
     * Each investment yields one leaguer holding the investment's expertId, in list order.
     */
    public static List<LeaguerEntity> leaguersFromInvestments(List<InvestmentEntity> investments) {
        List<LeaguerEntity> leaguers = new ArrayList<LeaguerEntity>();
        if (investments != null && investments.size() > 0) {
            for (InvestmentEntity i : investments) {
                LeaguerEntity l = new LeaguerEntity();
                l.setExpertId(i.getExpertId());
                leaguers.add(l);
            }
        }
        return leaguers;
    }
}
