// The data and the endpoints of the server replacement (MockBackend): experts, sessions, circles
// (investments) and projects with their members, topics, comments, dynamics, files, messages,
// references and notifications, all in memory. What one call stores, the next reads.
package com.talrevik.experttool.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

abstract class Store {
    interface H {
        Object on(Req r);
    }

    /** Member roles in a circle or project. */
    static final int OWNER = 2, ADMIN = 1, MEMBER = 0;

    final Map<String, H> routes = new HashMap<>();
    final Set<String> open = new HashSet<>();
    String base;
    private long seq = 1000;
    private final Random random = new Random();

    final Map<Long, JSONObject> experts = new LinkedHashMap<>(), mods = new LinkedHashMap<>(), topics = new LinkedHashMap<>(),
            files = new LinkedHashMap<>();
    final Map<String, Long> byMobile = new HashMap<>(), sessions = new HashMap<>(), reads = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<Long, String> passwords = new HashMap<>(), tokens = new HashMap<>();
    /** module id (circle or project) -> expert -> role */
    final Map<Long, Map<Long, Integer>> members = new HashMap<>();
    final Map<Long, List<JSONObject>> comments = new HashMap<>(), dynamics = new HashMap<>();
    final List<JSONObject> messages = new ArrayList<>(), refs = new ArrayList<>(), invites = new ArrayList<>(),
            devices = new ArrayList<>();
    final Map<Long, byte[]> blobs = new HashMap<>();
    final Map<Long, Integer> authStatus = new HashMap<>();
    final Map<Long, Map<Integer, JSONObject>> switches = new HashMap<>();
    final Map<Integer, JSONObject> tips = new HashMap<>();

    Store() {
        authRoutes();
        profileRoutes();
        projectRoutes();
    }

    // ------------------------------------------------------------------ AuthService

    private void authRoutes() {
        open("/expert/isUserNameExist", r -> obj("isExist", byMobile.containsKey(r.s("userName", ""))));
        open("/expert/registerInvestmentMobileRequestCode", r -> {
            need(!byMobile.containsKey(r.req("mobile")), 200002, "该手机号已注册");
            return sendCode(r);
        });
        open("/expert/registerInvestmentMobileVerify", r -> {
            String m = r.req("mobile");
            need(!byMobile.containsKey(m), 200002, "该手机号已注册");
            verify(r);
            return login(r, newExpert(r.s("countryCode", "0086"), m, r.req("password")), true);
        });
        open("/expert/loginInvestmentMobile", r -> {
            Long id = byMobile.get(r.req("mobile"));
            String token = r.s("tokenPassword", null);
            if (token != null) {
                need(id != null && token.equals(tokens.get(id)), 11009, "登录信息已失效，请重新登录");
                return login(r, id, false);
            }
            need(id != null && r.req("password").equals(passwords.get(id)), 200001, "手机号或密码错误");
            return login(r, id, true);
        });
        open("/expert/logout", r -> {
            if (r.sid != null) sessions.remove(r.sid);
            return null;
        });
        open("/expert/resetInvestmentLoginPasswordByMobile", r -> {
            need(byMobile.containsKey(r.req("mobile")), 200004, "该手机号未注册");
            return sendCode(r);
        });
        open("/expert/resetInvestmentLoginPasswordByMobileVerify", r -> {
            Long id = byMobile.get(r.req("mobile"));
            need(id != null, 200004, "该手机号未注册");
            verify(r);
            passwords.put(id, r.req("password"));
            return login(r, id, true);
        });
        open("/expert/setInvestmentDeviceId", r -> {
            devices.add(new JSONObject(new HashMap<String, Object>(r.p)).fluentPut("user", r.user));
            return null;
        });
    }

    private Object sendCode(Req r) {
        codes.put(r.req("mobile"), String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    private void verify(Req r) {
        String m = r.req("mobile");
        need(r.req("verifyCode").equals(codes.get(m)), 200003, "验证码错误");
        codes.remove(m);
    }

    /** A new session (cookie stock_e) and, for a password login, a new token for auto-login. */
    private JSONObject login(Req r, long id, boolean newToken) {
        if (newToken) tokens.put(id, uuid());
        r.newSid = uuid();
        sessions.put(r.newSid, id);
        return obj("tokenPassword", tokens.get(id), "expertInfo", ex(id));
    }

    private long newExpert(String countryCode, String mobile, String password) {
        long id = seq();
        experts.put(id, obj("expertId", id, "name", mobile, "mobile", mobile, "countryCode", countryCode, "avatar", "",
                "avatarThumb", "", "address", "", "company", "", "introduction", "", "introUrl", ""));
        byMobile.put(mobile, id);
        passwords.put(id, password);
        for (JSONObject i : invites)    // invitations sent to this mobile before it registered
            if (mobile.equals(i.getString("mobile")) && role(i.getLongValue("moduleId"), id) < 0) {
                join(i.getLongValue("moduleId"), id, i.getLongValue("inviter"));
                message(i.getLongValue("moduleId"), 3, id, id, "", List.of(i.getLongValue("inviter")));
            }
        return id;
    }

    // ------------------------------------------------------------------ ProfileService

    private void profileRoutes() {
        on("/expert/getInvestmentExpert", r -> obj("expertInfo", ex(r.l("expertId", r.me))));
        on("/expert/getInvestmentExpertBatch", r -> {
            // no expertIdList: me and the people I share a circle or project with; an empty one: nobody
            String ids = r.p.get("expertIdList");
            Stream<Long> s = ids == null ? Stream.concat(Stream.of(r.me), known(r.me).stream())
                    : Arrays.stream(ids.split(",")).filter(i -> !i.isBlank()).map(i -> Long.parseLong(i.trim())).distinct().filter(experts::containsKey);
            return obj("expertList", s.map(this::ex).collect(Collectors.toList()));
        });
        on("/expert/updateInvestmentInfo", r -> {
            JSONObject e = experts.get(r.me);
            for (String k : new String[]{"name", "address", "company", "introduction"})
                if (r.p.get(k) != null) e.put(k, r.p.get(k));
            if (r.p.get("tagList") != null) e.put("tagList", JSON.parseArray(r.p.get("tagList")));
            e.put("isInvestmentInfoCompleted", 1);
            return obj("expertInfo", ex(r.me));
        });
        on("/expert/setInvestmentAvatar", r -> {
            String u = upload(r, "pic", 0).getString("downloadUrl");
            experts.get(r.me).fluentPut("avatar", u).put("avatarThumb", u);
            return obj("avatarThumb", u);
        });
        on("/expert/changeInvestmentLoginPassword", r -> {
            need(r.req("currentPassword").equals(passwords.get(r.me)), 200006, "原密码错误");
            passwords.put(r.me, r.req("newPassword"));
            return null;
        });
        on("/expert/addInvestmentAuthInfo", r -> {
            String u = upload(r, "pic", 0).getString("downloadUrl");
            authStatus.put(r.me, -1);   // waiting for the staff's review (MockBackend.reviewAuth)
            return obj("authInfo", obj("infoThumbUrl", u));
        });
        on("/expert/checkInvestmentAuthInfoStatus", r -> obj("authInfoStatus", authStatus.getOrDefault(r.me, 100)));
        // Only switched-off reminders (status 0) are listed: the app shows a switch ON when its type is absent.
        on("/investmentPusher/switchList", r -> {
            Map<Integer, JSONObject> mine = switches.computeIfAbsent(r.me, k -> new HashMap<>());
            return obj("switchList", Arrays.stream(r.s("switchList", "").split(",")).filter(t -> !t.isBlank())
                    .map(t -> mine.get(Integer.parseInt(t.trim()))).filter(s -> s != null && s.getIntValue("status") == 0)
                    .collect(Collectors.toList()));
        });
        on("/investmentPusher/updateSwitch", r -> {
            for (Object o : JSON.parseArray(r.req("switchList"))) {
                JSONObject c = (JSONObject) o;
                switches.computeIfAbsent(r.me, k -> new HashMap<>()).put(c.getIntValue("type"), obj("userId", r.me,
                        "type", c.getIntValue("type"), "objectId", c.getIntValue("objectId"), "status", c.getIntValue("status"),
                        "createTime", now(), "updateTime", now()));
            }
            return null;
        });
    }

    // ------------------------------------------------------------------ ProjectService

    private void projectRoutes() {
        on("/investment/myProjectList", r -> obj("projectList", page(r, views(mine(r.me, true), r.me))));
        on("/investment/myInvestmentProjectList", r -> obj("projectList", page(r, views(projectsOf(r.l("investmentId")), r.me))));
        on("/investment/myInvestmentList", r -> obj("investmentList", page(r, views(mine(r.me, false), r.me))));
        on("/investment/investmentListFront", r -> obj("projectList", front(r.me, true), "investmentList", front(r.me, false)));
        on("/topic/projectPicList", r -> fileList(r, true));
        on("/topic/projectDocumentList", r -> fileList(r, false));
        on("/investment/addInvestment", r -> view(create(r, false), r.me));
        on("/investment/addProject", r -> view(create(r, true), r.me));
        // one endpoint each for a project and a circle: * is Project (project after a slash) or Investment
        both("/investment/update*", this::update);
        both("/investment/exit*", this::exit);
        both("/investment/*Info", (r, id) -> view(id, r.me));
        both("/investment/addApply*", this::apply);
        both("/expert/update*ContactList", this::contacts);
        both("/investment/my*ConnectionsList", this::connections);
        both("/expert/*SearchExpertByMobile", (r, id) -> search(r, id, "qMobile"));
        both("/expert/get*ExpertByMobile", (r, id) -> search(r, id, "mobile"));
        both("/investment/add*Expert", this::addMember);
        both("/investment/update*Expert", this::updateMember);
        on("/investment/projectDetail", r -> {
            long id = r.l("projectId");
            JSONObject v = view(id, r.me);
            List<JSONObject> d = dynamics(id);
            markRead(r.me, 106, id, d, "id");
            v.put("projectDynamicList", page(d, 1, r.i("pageSize", 20)).stream().map(this::dynamic).collect(Collectors.toList()));
            // expertType carries the member's role in this project (2 owner, 1 admin, 0 member)
            v.put("expertList", members.get(id).entrySet().stream().map(e -> ex(e.getKey()).fluentPut("expertType", e.getValue()))
                    .collect(Collectors.toList()));
            return v;
        });
        on("/investment/projectDynamicList", r -> {
            long id = r.l("projectId");
            mod(id);
            markRead(r.me, 106, id, dynamics(id), "id");
            return obj("projectDynamicList", page(r, dynamics(id)).stream().map(this::dynamic).collect(Collectors.toList()));
        });
        on("/topic/addTopic", r -> addTopic(r, List.of()));
        on("/topic/addPicTopic", r -> addTopic(r, r.files.keySet().stream()
                .map(k -> store(r.fileNames.get(k), r.files.get(k), r.l("projectId")).getLong("uploadId")).collect(Collectors.toList())));
        on("/topic/investmentTopicDetail", r -> {
            JSONObject t = topic(r.l("topicId"));
            List<JSONObject> c = comments.get(t.getLongValue("topicId")), shown = page(c, 1, r.i("pageSize", 20));
            return cp(t, "commentTotal", c.size(), "topicDateTime", t.get("createTime"), "commentList", shown,
                    "expertMap", expertMap(shown, t.getLongValue("expertId")));
        });
        on("/topic/investmentTopicCommentList", r -> {
            List<JSONObject> shown = page(r, comments.get(topic(r.l("topicId")).getLongValue("topicId")));
            return obj("commentList", shown, "expertMap", expertMap(shown, 0));
        });
        on("/topic/addComment", this::addComment);
        on("/investment/projectLeaguerList", r -> obj("leaguerList", leaguers(r.l("projectId"), 0)));
        on("/investment/investmentLeaguerList", r -> obj("leaguerList", leaguers(r.l("investmentId"), r.l("projectId", 0))));
        on("/investment/updateApplyDeclined", r -> {
            long id = r.l("moduleId"), e = r.l("tgtExpertId");
            manage(r.me, id);
            need(answer(id, e, r.me, 2), 200012, "没有待处理的申请");
            message(id, 13, e, r.me, "", List.of(e));
            return null;
        });
        on("/investment/myInvestmentMessageList", r -> {
            List<JSONObject> mine = messagesOf(r.me, types(r));
            markRead(r.me, 107, -1, mine, "investmentMessageId");
            List<JSONObject> shown = page(r, mine);
            JSONObject im = new JSONObject(), pm = new JSONObject();
            for (JSONObject m : shown) {
                long id = m.getLongValue("moduleId");
                (isProject(mod(id)) ? pm : im).put(String.valueOf(id), view(id, r.me));
            }
            return obj("invesetmentMap", im, "investmentMessageList", shown, "projectMap", pm);
        });
        on("/investment/investmentMessageDetail", r -> {
            long mid = r.l("investmentMessageId");
            JSONObject m = messages.stream().filter(x -> x.getLongValue("investmentMessageId") == mid).findFirst()
                    .orElseThrow(() -> new MockBackend.Fail(200013, "消息不存在"));
            long id = m.getLongValue("moduleId");
            return obj("investmentMessageInfo", m, isProject(mod(id)) ? "projectMap" : "investmentMap",
                    obj(String.valueOf(id), view(id, r.me)));
        });
        on("/expert/addInvestmentInvite", r -> {
            long id = r.l("projectId", r.l("investmentId", 0));
            need(role(id, r.me) >= 0, 200011, "不是成员");
            String url = base + "/invite/" + uuid(), name = mod(id).getString("name");
            invites.add(obj("moduleId", id, "inviter", r.me, "mobile", r.s("mobile", ""), "inviteUrl", url));
            return obj("name", name, "inviteUrl", url,
                    "message", experts.get(r.me).getString("name") + "邀请你加入「" + name + "」，点击加入：" + url);
        });
        on("/expertForum/investmentMyReferenceList", r -> {
            Set<Integer> t = types(r);
            List<JSONObject> mine = list(refs, x -> x.getLongValue("expertId") == r.me && (t == null || t.contains(x.getIntValue("referenceType"))));
            markRead(r.me, 101, -1, mine, "myReferenceId");
            return obj("myReferenceList", page(r, mine), "total", mine.size());
        });
        on("/expertForum/investmentMyNotification", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (Object o : JSON.parseArray(r.req("myNotificationList"))) {
                int t = ((JSONObject) o).getIntValue("type");
                if (t == 106) for (long p : mine(r.me, true))
                    l.add(note(r.me, t, p, list(dynamics(p), d -> d.getLongValue("expertId") != r.me), "id"));
                if (t == 101) l.add(note(r.me, t, -1, list(refs, x -> x.getLongValue("expertId") == r.me), "myReferenceId"));
                if (t == 107) l.add(note(r.me, t, -1, messagesOf(r.me, null), "investmentMessageId"));
            }
            return obj("myNotificationList", l);
        });
        // no tip: an empty operationId, so the splash has nothing to download
        open("/resource/getInvestmentTip", r -> cp(tips.getOrDefault(r.i("controllerType", 1), obj("operationId", "")), "currentPullTime", now()));
    }

    // ------------------------------------------------------------------ circles and projects

    /** A circle (investment) or a project; the creator is its owner. */
    private long create(Req r, boolean project) {
        long id = seq(), circle = project ? r.l("investmentId") : 0;
        if (project && circle != -1) need(role(circle, r.me) >= 0, 200011, "不是该圈子的成员");
        JSONObject m = obj(project ? "projectId" : "investmentId", id, "name", r.req("name"), "description", r.s("description", ""),
                "expertId", r.me, "visibility", r.i("visibility", 1), "status", 0, "createTime", now());
        if (project) m.fluentPut("investmentId", circle).put("isDefaultProject", 0);
        else m.put("type", r.i("type", 0));
        mods.put(id, m);
        members.put(id, new LinkedHashMap<>(Map.of(r.me, OWNER)));
        if (project) dyn(id, 1, 1, r.me, 0, 0, List.of(), "创建了项目");
        return id;
    }

    /**
     * Managers change the description and close (status 1; closing is final). Anyone may send them unchanged: the
     * settings screens send both, with status 0, whenever they are left.
     */
    private Object update(Req r, long id) {
        JSONObject m = mod(id);
        String description = r.s("description", m.getString("description"));
        int status = Math.max(m.getIntValue("status"), r.i("status", 0));
        if (!Objects.equals(description, m.getString("description")) || status != m.getIntValue("status")) manage(r.me, id);
        m.put("description", description);
        m.put("status", status);
        return view(id, r.me);
    }

    private Object exit(Req r, long id) {
        int role = role(id, r.me);
        need(role >= 0, 200011, "不是成员");
        need(role != OWNER, 200014, "创建者不能退出");
        members.get(id).remove(r.me);
        message(id, 2, r.me, 0, "", managers(id));
        return view(id, r.me);
    }

    private Object apply(Req r, long id) {
        mod(id);
        need(role(id, r.me) < 0, 200010, "已经是成员");
        message(id, 1, r.me, 0, r.s("content", ""), managers(id));
        return null;
    }

    private Object addMember(Req r, long id) {
        manage(r.me, id);
        long e = r.l("expertId");
        ex(e);
        need(role(id, e) < 0, 200010, "已经是成员");
        join(id, e, r.me);
        return null;
    }

    /** status 100 removes the member; otherwise type is the new role (1 admin, 0 member), set by the owner. */
    private Object updateMember(Req r, long id) {
        manage(r.me, id);
        long e = r.l("expertId");
        int role = role(id, e);
        need(role >= 0, 200011, "不是成员");
        need(role != OWNER, 200009, "没有权限");
        if (r.i("status", 0) == 100) {
            members.get(id).remove(e);
            message(id, 12, e, r.me, "", List.of(e));
        } else {
            need(role(id, r.me) == OWNER, 200009, "没有权限");
            members.get(id).put(e, r.i("type", MEMBER) == ADMIN ? ADMIN : MEMBER);
        }
        return null;
    }

    /** e becomes a member; a pending join request of e is accepted (message 11 to e). */
    void join(long id, long e, long by) {
        members.get(id).put(e, MEMBER);
        if (answer(id, e, by, 1)) message(id, 11, e, by, "", List.of(e));
        if (isProject(mod(id))) dyn(id, 1, 2, by, e, 0, List.of(), "添加了成员");
    }

    /** Sets the status (1 accepted, 2 declined) of e's pending join requests for the module. */
    private boolean answer(long id, long e, long by, int status) {
        boolean found = false;
        for (JSONObject m : messages)
            if (m.getIntValue("type") == 1 && m.getLongValue("moduleId") == id && m.getLongValue("tgtExpertId") == e && m.getIntValue("status") == 0) {
                m.fluentPut("status", status).put("adminExpertId", by);
                found = true;
            }
        return found;
    }

    /** A message of the module to the experts in to; tgt is the member it is about, admin who acted. */
    void message(long id, int type, long tgt, long admin, String content, List<Long> to) {
        messages.add(0, obj("investmentMessageId", seq(), "adminExpertId", admin, "moduleType", isProject(mod(id)) ? 35 : 34,
                "type", type, "tgtExpertId", tgt, "moduleId", id, "content", content, "to", new ArrayList<>(to)));
    }

    private List<JSONObject> messagesOf(long me, Set<Integer> types) {
        return list(messages, m -> m.getJSONArray("to").contains(me) && (types == null || types.contains(m.getIntValue("type"))));
    }

    /** A circle or project as the app reads it, with counts and the caller's role. */
    JSONObject view(long id, long me) {
        JSONObject m = mod(id);
        boolean p = isProject(m);
        int role = role(id, me);
        Predicate<JSONObject> under = x -> x.getLongValue("projectId") == id || !p && x.getLongValue("investmentId") == id;
        JSONObject v = cp(m, "leaguerCount", members.get(id).size(), "isOwner", role == OWNER ? 1 : 0, "isManager", role >= ADMIN ? 1 : 0,
                "topicCount", list(topics.values(), under).size(),
                "documentCount", list(files.values(), f -> under.test(f) && f.getIntValue("type") != 1).size(),
                "leaguerList", leaguers(id, 0));
        if (p) v.put("investmentName", mods.containsKey(m.getLongValue("investmentId")) ? mods.get(m.getLongValue("investmentId")).get("name") : "");
        else v.put("projectCount", projectsOf(id).size());
        return v;
    }

    private List<JSONObject> views(List<Long> ids, long me) {
        return ids.stream().map(i -> view(i, me)).collect(Collectors.toList());
    }

    /** My circles or projects, newest first. */
    List<Long> mine(long me, boolean projects) {
        return ids(m -> isProject(m) == projects && role(id(m), me) >= 0);
    }

    private List<Long> projectsOf(long circle) {
        mod(circle);
        return ids(m -> isProject(m) && m.getLongValue("investmentId") == circle);
    }

    /** Discovery: open, public circles or projects that I'm not in. */
    private List<JSONObject> front(long me, boolean projects) {
        return views(ids(m -> isProject(m) == projects && m.getIntValue("visibility") == 1 && m.getIntValue("status") == 0
                && role(id(m), me) < 0), me);
    }

    private List<Long> ids(Predicate<JSONObject> p) {
        List<Long> l = list(mods.values(), p).stream().map(Store::id).collect(Collectors.toList());
        Collections.reverse(l);
        return l;
    }

    private List<JSONObject> leaguers(long id, long project) {
        mod(id);
        return members.get(id).entrySet().stream().map(e -> obj("expertId", e.getKey(), "type", e.getValue(),
                "inProject", project <= 0 || role(project, e.getKey()) >= 0 ? 1 : 0)).collect(Collectors.toList());
    }

    /** People I share a circle or project with who are not in this one. */
    private Object connections(Req r, long id) {
        mod(id);
        return obj("connectionsList", known(r.me).stream().filter(e -> role(id, e) < 0)
                .map(e -> obj("expertId", r.me, "tgtExpertId", e)).collect(Collectors.toList()));
    }

    private Set<Long> known(long me) {
        Set<Long> s = new LinkedHashSet<>();
        for (Map<Long, Integer> m : members.values()) if (m.containsKey(me)) s.addAll(m.keySet());
        s.remove(me);
        return s;
    }

    private Object search(Req r, long id, String key) {
        mod(id);
        String mobile = r.s(key, "").trim();
        Long e = byMobile.get(mobile);
        int in = e != null && role(id, e) >= 0 ? 1 : 0;
        return obj("expertList", e == null ? List.of() : List.of(ex(e).fluentPut("isJoined", in).fluentPut("inProject", in)),
                "isMobileValid", mobile.matches("\\d{5,15}") ? 1 : 0);
    }

    /** One status per contact of the contactList JSON array, in order: who has its phoneNum and whether they are in. */
    private Object contacts(Req r, long id) {
        mod(id);
        List<JSONObject> l = new ArrayList<>();
        for (Object o : JSON.parseArray(r.s("contactList", "[]"))) {
            String n = String.valueOf(((JSONObject) o).getString("phoneNum")).replaceAll("\\D", "");
            if (n.length() > 11 && (n.startsWith("86") || n.startsWith("0086"))) n = n.substring(n.length() - 11);
            Long e = byMobile.get(n);
            int in = e != null && role(id, e) >= 0 ? 1 : 0;
            l.add(obj("mobile", n, "expertId", e == null ? 0 : e, "isJoined", in, "inProject", in));
        }
        return obj("contactList", l);
    }

    // ------------------------------------------------------------------ topics, dynamics, files

    private Object addTopic(Req r, List<Long> pics) {
        long pid = r.l("projectId"), id = seq();
        JSONObject p = mod(pid);
        need(isProject(p) && role(pid, r.me) >= 0, 200011, "不是项目成员");
        String text = r.s("content", "");
        StringBuilder html = new StringBuilder(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>"));
        for (long f : pics) {
            String u = files.get(f).fluentPut("topicId", id).getString("downloadUrl");
            html.append("<p><a href=\"fopen://pic?v=").append(u).append("&t=").append(files.get(f).getIntValue("type")).append("\"><img src=\"").append(u).append("\"/></a></p>");
        }
        JSONObject t = obj("topicId", id, "type", 0, "expertId", r.me, "projectId", pid, "investmentId", p.get("investmentId"),
                "title", r.s("title", ""), "brief", text.length() > 60 ? text.substring(0, 60) : text, "content", html.toString(),
                "fileIds", pics, "createTime", now());
        topics.put(id, t);
        comments.put(id, new ArrayList<>());
        dyn(pid, pics.isEmpty() ? 1 : 2, 0, r.me, 0, id, pics, "");
        return t;
    }

    private JSONObject topic(long id) {
        JSONObject t = topics.get(id);
        need(t != null, 200013, "话题不存在");
        return t;
    }

    /** A comment, optionally quoting another (referenceType 8); the authors concerned get a reference (trend reminder). */
    private Object addComment(Req r) {
        JSONObject t = topic(r.l("topicId")), quoted = null;
        List<JSONObject> list = comments.get(t.getLongValue("topicId"));
        int type = r.i("referenceType", 0);
        JSONObject ref = null;
        if (type == 8) {
            long qid = JSON.parseObject(r.req("reference")).getLongValue("commentId");
            quoted = list.stream().filter(c -> c.getLongValue("commentId") == qid).findFirst()
                    .orElseThrow(() -> new MockBackend.Fail(200013, "评论不存在"));
            String name = experts.get(quoted.getLongValue("expertId")).getString("name");
            ref = obj("name", name, "content", quoted.get("content"));
        }
        JSONObject c = obj("commentId", seq(), "createTime", now(), "content", r.s("content", ""), "expertId", r.me,
                "referenceType", type, "reference", ref);
        list.add(0, c);
        long author = t.getLongValue("expertId"), qa = quoted == null ? -1 : quoted.getLongValue("expertId");
        if (qa > 0 && qa != r.me) refer(qa, t, c, 8, quoted);
        if (author != r.me && author != qa) refer(author, t, c, 0, null);
        return null;
    }

    private void refer(long to, JSONObject t, JSONObject c, int type, JSONObject q) {
        refs.add(0, obj("myReferenceId", seq(), "referenceType", type, "sourceTitle", t.get("title"), "sourceId", t.get("topicId"),
                "reference", q == null ? null : obj("content", q.get("content"), "expertId", q.get("expertId"),
                        "name", experts.get(q.getLongValue("expertId")).get("name")),
                "content", c.get("content"), "createTime", c.get("createTime"), "referrerId", c.get("expertId"), "expertId", to));
    }

    /** A project dynamic: type 1 (ptt 0 topic, 1 created, 2 member added), 2 photo topic, 3 files. */
    void dyn(long project, int type, int ptt, long expert, long tgt, long topic, List<Long> fileIds, String brief) {
        dynamics(project).add(0, obj("id", seq(), "type", type, "ptt", ptt, "expertId", expert, "tgtExpertId", tgt, "topicId", topic,
                "fileIds", fileIds, "brief", brief, "createTime", now()));
    }

    private List<JSONObject> dynamics(long project) {
        return dynamics.computeIfAbsent(project, k -> new ArrayList<>());
    }

    /** A dynamic as the app reads it; its sourceJson is built from the topic as it is now. */
    private JSONObject dynamic(JSONObject d) {
        JSONObject t = topics.get(d.getLongValue("topicId"));
        List<JSONObject> fl = d.getJSONArray("fileIds").stream().map(f -> fileView(((Number) f).longValue())).collect(Collectors.toList());
        return obj("type", d.get("type"), "updateTime", d.get("createTime"), "projectDynamicId", d.get("id"), "sourceJson",
                obj("topicId", d.get("topicId"), "expertId", d.get("expertId"), "tgtExpertId", d.get("tgtExpertId"),
                        "createTime", d.get("createTime"), "commentTotal", t == null ? 0 : comments.get(t.getLongValue("topicId")).size(),
                        "projectTopicType", d.get("ptt"), "title", t == null ? "" : t.get("title"),
                        "brief", t == null ? d.get("brief") : t.get("brief"), "uploadFileList", fl, "uploadFileTotal", fl.size()));
    }

    /** Keeps an uploaded file; it is served at its downloadUrl. projectId 0: not in a project. */
    JSONObject store(String name, byte[] data, long project) {
        long id = seq();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String u = base + "/upload/" + id + (ext.isEmpty() ? "" : "." + ext);
        Matcher m = Pattern.compile("(?:^|,)" + (ext.isEmpty() ? "-" : Pattern.quote(ext)) + ":(\\d)")
                .matcher("jpg:1,jpeg:1,png:1,gif:1,bmp:1,webp:1,ppt:2,pptx:2,doc:3,docx:3,pdf:4,txt:5,xls:6,xlsx:6,zip:7,rar:7");
        JSONObject f = obj("uploadId", id, "type", m.find() ? Integer.parseInt(m.group(1)) : 3, "fileExt", ext, "fileName", name,
                "downloadUrl", u, "previewUrl", u, "projectId", project, "createTime", now().substring(0, 10),
                "investmentId", project > 0 ? mod(project).get("investmentId") : 0);
        files.put(id, f);
        blobs.put(id, data);
        return f;
    }

    private JSONObject upload(Req r, String part, long project) {
        need(r.files.containsKey(part), 200000, "缺少文件: " + part);
        return store(r.fileNames.get(part), r.files.get(part), project);
    }

    private JSONObject fileView(long id) {
        JSONObject f = files.get(id), t = topics.get(f.getLongValue("topicId"));
        return cp(f, "title", t == null ? f.get("fileName") : t.get("title"),
                "commentTotal", t == null ? 0 : comments.get(t.getLongValue("topicId")).size());
    }

    private Object fileList(Req r, boolean pictures) {
        long id = r.l("projectId");
        mod(id);
        List<JSONObject> all = list(files.values(), f -> f.getLongValue("projectId") == id && (f.getIntValue("type") == 1) == pictures);
        Collections.reverse(all);
        List<JSONObject> shown = page(r, all).stream().map(f -> fileView(f.getLongValue("uploadId"))).collect(Collectors.toList());
        JSONObject map = new JSONObject();
        for (JSONObject f : shown)
            map.put(f.getString("uploadId"), obj("title", f.get("title"), "commentTotal", f.get("commentTotal"), "topicId", f.get("topicId")));
        return obj("uploadFileList", shown, "uploadMap", map);
    }

    // ------------------------------------------------------------------ notifications

    /** One badge record: itemId is the newest item, itemCount those newer than what was last read. */
    private JSONObject note(long me, int type, long module, List<JSONObject> items, String idKey) {
        long last = reads.getOrDefault(me + ":" + type + ":" + module, 0L);
        JSONObject top = items.isEmpty() ? null : items.get(0);
        return obj("expertId", me, "moduleId", module, "itemId", top == null ? 0 : top.getLongValue(idKey),
                "itemCount", items.stream().filter(i -> i.getLongValue(idKey) > last).count(), "type", type);
    }

    private void markRead(long me, int type, long module, List<JSONObject> items, String idKey) {
        if (!items.isEmpty()) reads.put(me + ":" + type + ":" + module, items.get(0).getLongValue(idKey));
    }

    // ------------------------------------------------------------------ helpers

    private void on(String path, H h) {
        routes.put(path, h);
    }

    private void both(String path, BiFunction<Req, Long, Object> h) {
        for (String k : new String[]{"Project", "Investment"})
            on(path.replace("/*", "/" + k.toLowerCase()).replace("*", k), r -> h.apply(r, r.l(k.toLowerCase() + "Id")));
    }

    private void open(String path, H h) {
        routes.put(path, h);
        open.add(path);
    }

    JSONObject ex(long id) {
        JSONObject e = experts.get(id);
        need(e != null, 200005, "专家不存在");
        return cp(e, "investmentNum", mine(id, false).size(), "projectNum", mine(id, true).size(),
                "topicNum", list(topics.values(), t -> t.getLongValue("expertId") == id).size());
    }

    private JSONObject expertMap(List<JSONObject> comments, long also) {
        JSONObject m = new JSONObject();
        if (also > 0) m.put(String.valueOf(also), ex(also));
        for (JSONObject c : comments) m.put(c.getString("expertId"), ex(c.getLongValue("expertId")));
        return m;
    }

    JSONObject mod(long id) {
        JSONObject m = mods.get(id);
        need(m != null, 200013, "项目或圈子不存在");
        return m;
    }

    static boolean isProject(JSONObject m) {
        return m.containsKey("projectId");
    }

    static long id(JSONObject m) {
        return m.getLongValue(isProject(m) ? "projectId" : "investmentId");
    }

    /** The expert's role in the circle or project, -1 when not a member. */
    int role(long module, long expert) {
        return members.getOrDefault(module, Map.of()).getOrDefault(expert, -1);
    }

    private void manage(long me, long id) {
        mod(id);
        need(role(id, me) >= ADMIN, 200009, "没有权限");
    }

    private List<Long> managers(long id) {
        return members.get(id).entrySet().stream().filter(e -> e.getValue() >= ADMIN).map(Map.Entry::getKey).collect(Collectors.toList());
    }

    private static Set<Integer> types(Req r) {
        String s = r.s("typeList", "").trim();
        return s.isEmpty() ? null : Arrays.stream(s.split(",")).map(t -> Integer.parseInt(t.trim())).collect(Collectors.toSet());
    }

    static <T> List<T> list(Collection<T> c, Predicate<T> p) {
        return c.stream().filter(p).collect(Collectors.toList());
    }

    static <T> List<T> page(Req r, List<T> l) {
        return page(l, r.i("pageNumber", r.i("pageNo", 1)), r.i("pageSize", 0));
    }

    /** Pages count from 1; a size of 0 or less gives all. */
    static <T> List<T> page(List<T> l, int number, int size) {
        if (size <= 0) return l;
        long from = Math.max(0, (number - 1L) * size);
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList((int) from, (int) Math.min(l.size(), from + size)));
    }

    static void need(boolean ok, int code, String msg) {
        if (!ok) throw new MockBackend.Fail(code, msg);
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject cp(JSONObject o, Object... kv) {
        JSONObject c = new JSONObject(new LinkedHashMap<>(o));
        c.putAll(obj(kv));
        return c;
    }

    long seq() {
        return ++seq;
    }

    static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
