package com.talrevik.experttool.server;

import static org.junit.Assert.*;

import com.talrevik.experttool.ServerTestBase;
import com.talrevik.experttool.domain.AuthDomain;
import com.talrevik.experttool.domain.ProjectDomain;
import com.talrevik.experttool.model.UserSession;
import com.talrevik.experttool.model.dto.InvestmentEntity;
import com.talrevik.experttool.model.dto.InvestmentListResult;
import com.talrevik.experttool.model.dto.LoginResult;
import com.talrevik.experttool.model.dto.ProjectEntity;
import com.talrevik.experttool.model.dto.ProjectListResult;

import org.junit.Test;

import java.util.List;

/** The server replacement behind the app's own AuthDomain and ProjectDomain. */
public class ServerTest extends ServerTestBase {

    @Test
    public void registersSignsInAndCreatesACircleAndAProject() {
        String mobile = "13800000501";
        AuthDomain auth = components().getAuthDomain();
        auth.register("86", mobile).toBlocking().single();
        LoginResult registered = auth.registerAndLogin("86", mobile, server.smsCode(mobile), "secret1", "secret1").toBlocking().single();
        assertEquals(server.expertId(mobile), registered.expertInfo.expertId);
        auth.loginByPassword("86", mobile, "secret1").toBlocking().single();
        assertEquals(server.expertId(mobile), ((UserSession) components().getSessionHolder().getSession()).getUserId());

        ProjectDomain projects = components().getProjectDomain();
        assertEquals(1, projects.loadInvestmentList(1, 20).toList().toBlocking().single().size());   // nothing cached yet
        InvestmentEntity circle = projects.addInvestment("Seed circle", "early stage", 0, 1).toBlocking().single();
        ProjectEntity project = projects.addProject("Solar farm", "phase one", circle.getInvestmentId(), 1).toBlocking().single();

        List<InvestmentListResult> circles = projects.loadInvestmentList(1, 20).toList().toBlocking().single();
        assertEquals(2, circles.size());   // the cached list first, then the server's
        assertTrue(circles.get(0).getInvestmentList().isEmpty());
        InvestmentEntity c = circles.get(1).getInvestmentList().get(0);
        assertEquals(circle.getInvestmentId(), c.getInvestmentId());
        assertEquals("Seed circle", c.getName());
        assertEquals(1, c.getProjectCount());
        assertEquals(1, c.getIsOwner());

        List<ProjectListResult> lists = projects.loadProjectList(1, 20).toList().toBlocking().single();
        ProjectEntity p = lists.get(lists.size() - 1).getProjectList().get(0);
        assertEquals(project.getProjectId(), p.getProjectId());
        assertEquals("Solar farm", p.getName());
        assertEquals("Seed circle", p.getInvestmentName());
    }
}
