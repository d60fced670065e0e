/*
 * Handles callbacks from the push SDK's PushMessageReceiver: it caches the content, topic and
 * alias of incoming messages, opens a screen when a notification is clicked, and records the
 * outcome of SDK commands. A click stores the message id and then calls goToActivity, which parses
 * the JSON content into a PushMessageVO. While the app is running, type 37 fetches investment
 * message details asynchronously and builds the intent from the result, and other types open an
 * activity class resolved by name. Otherwise the action is handed to MainActivity. A successful
 * registration saves the registration id in SharedPreferences and reports it to the server when it
 * changes.
 */
package com.talrevik.experttool.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talrevik.common.component.rx.RxHelper;
import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.common.utils.SystemUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.constant.Constants;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.InvestmentEntity;
import com.talrevik.experttool.model.dto.InvestmentMessage;
import com.talrevik.experttool.model.dto.MessageResult;
import com.talrevik.experttool.model.dto.ProjectEntity;
import com.talrevik.experttool.model.dto.PushActionVO;
import com.talrevik.experttool.model.dto.PushMessageVO;
import com.talrevik.experttool.ui.activity.InvestmentDetailForApplyActivity;
import com.talrevik.experttool.ui.activity.InvestmentProjectListActivity;
import com.talrevik.experttool.ui.activity.MainActivity;
import com.talrevik.experttool.ui.activity.ProjectDetailActivity;
import com.talrevik.experttool.ui.activity.ProjectDetailForApplyActivity;
import com.talrevik.experttool.ui.activity.RequestJoinGroupActivity;
import com.talrevik.experttool.utils.CommonAPIUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Each field holds only the most recent value written by any callback; a later callback overwrites
 * what an earlier one stored.
 */
public class XiaoMiMessageReceiver extends PushMessageReceiver {

    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mStartTime;
    private String mEndTime;
    /**
     * Fixed value put under "taskid" in the extras of every intent this receiver starts.
     */
    String taskid = "xiaomi";
    /**
     * Empty until a pass-through or clicked message arrives. The asynchronous type 37 callback
     * reads this field when it runs, not when it subscribes, so it sees whatever value the field
     * holds at that moment.
     */
    String messageid = "";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Pass-through messages are only cached here; nothing is launched.
        mMessage = message.getContent();
        messageid = message.getMessageId();
        // Topic wins over alias: the alias is recorded only when the topic is empty, and the field
        // not chosen keeps its previous value.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        messageid = message.getMessageId();
        // messageid is assigned just above, so the intents built in goToActivity carry this
        // message's id.
        goToActivity(context, mMessage);
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    /**
     * Turns the JSON push content into an activity launch. The route depends on whether the app is
     * running and on the action's numeric type.
     */
    private void goToActivity(Context context, String message) {
        PushMessageVO pushMessageVO = new PushMessageVO();
        // If parsing throws, the default object created above stays in place and the null checks
        // below decide whether to go on.
        try {
            pushMessageVO = JSON.parseObject(message, PushMessageVO.class);
        } catch (Exception e) {
        }
        // Content without an action launches nothing.
        if (pushMessageVO == null || pushMessageVO.getAction() == null) {
            return;
        }
        PushActionVO pushActionVO = pushMessageVO.getAction();
        if (SystemUtils.isAppRunning(context)) {
            // Type 37 carries a message id in its value, so the target screen is only known after
            // the details are loaded.
            if (pushActionVO.getType() == 37) {
                Observable observable = App.getInstance().getComponents().getProjectDomain().getInvestmentMessageDetail(pushActionVO.getValue());
                // Only a success handler is passed. The intent is built and started inside it once
                // the result arrives.
                new RxHelper(App.getInstance().getComponents().getSchedulers()).subscribe(observable,
                        result -> {
                            MessageResult messageResult = (MessageResult) result;
                            InvestmentMessage investmentMessage = messageResult.getInvestmentMessageInfo();
                            Map<String, InvestmentEntity> investmentEntityMap = messageResult.getInvestmentMap();
                            Map<String, ProjectEntity> projectEntityMap = messageResult.getProjectMap();
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();

                            // If the result has no investment message, no activity is started.
                            if (investmentMessage != null) {
                                if (investmentMessage.type == 1) {
                                    // 申请加入通知
                                    intent.setClass(context.getApplicationContext(), RequestJoinGroupActivity.class);
                                    intent.putExtra("extra_expert_id", investmentMessage.tgtExpertId);
                                    // The entity maps are keyed by the decimal string of moduleId,
                                    // so moduleId 42 looks up "42". If moduleType is neither 34
                                    // nor 35, or the matching map is null, the action extra is
                                    // left out.
                                    if (investmentMessage.moduleType == 34 && investmentEntityMap != null) {
                                        intent.putExtra("extra_message_action", "申请加入 " + investmentEntityMap.get(String.valueOf(investmentMessage.moduleId)).getName());
                                    } else if (investmentMessage.moduleType == 35 && projectEntityMap != null) {
                                        intent.putExtra("extra_message_action", "申请加入 " + projectEntityMap.get(String.valueOf(investmentMessage.moduleId)).getName());
                                    }
                                    intent.putExtra("extra_message_info", investmentMessage.content);
                                    intent.putExtra("extra_message_module_type", investmentMessage.moduleType);
                                    intent.putExtra("extra_message_module_id", investmentMessage.moduleId);
                                    intent.putExtra("extra_message_status", investmentMessage.status);
                                    // The operator's name comes from the local expert table. An
                                    // empty string is sent when no record is found.
                                    ExpertInfo operator = App.getInstance().getComponents().getExpertInfoDao().findByExpertId(investmentMessage.adminExpertId);
                                    intent.putExtra("extra_message_operator_name", operator == null ? "" : operator.name);
                                } else if (investmentMessage.type == 11 || investmentMessage.type == 13) {
                                    if (investmentMessage.moduleType == 34 && investmentEntityMap != null) {
                                        if (investmentMessage.type == 11) {
                                            intent.setClass(context.getApplicationContext(), InvestmentProjectListActivity.class);
                                            intent.putExtra("investmentId", String.valueOf(investmentMessage.moduleId));
                                            intent.putExtra("title", investmentEntityMap.get(String.valueOf(investmentMessage.moduleId)).getName());
                                        } else if (investmentMessage.type == 13) {
                                            // Replacing the intent is harmless because no extras
                                            // were added to the earlier one on this path.
                                            intent = new Intent(context.getApplicationContext(), InvestmentDetailForApplyActivity.class);
                                            intent.putExtra("investmentId", String.valueOf(investmentMessage.moduleId));
                                        }
                                    } else if (investmentMessage.moduleType == 35) {
                                        if (investmentMessage.type == 11) {
                                            intent.setClass(context.getApplicationContext(), ProjectDetailActivity.class);
                                            intent.putExtra("projectId", String.valueOf(investmentMessage.moduleId));
                                        } else if (investmentMessage.type == 13) {
                                            intent = new Intent(context.getApplicationContext(), ProjectDetailForApplyActivity.class);
                                            intent.putExtra("projectId", String.valueOf(investmentMessage.moduleId));
                                        }
                                    }
                                }
                                // The tracking extras are added on every path, even when no
                                // activity class was chosen.
                                bundle.putString("taskid", taskid);
                                bundle.putString("messageid", messageid);
                                // Android requires NEW_TASK when startActivity is called from a
                                // non-Activity context, such as the one a receiver is given.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtras(bundle);
                                // The component is null when no branch set a class. Examples are
                                // type 11 with moduleType 34 and a null investment map, or an
                                // unhandled type, and in those cases nothing opens.
                                if (intent.getComponent() != null) {
                                    context.startActivity(intent);
                                }
                            }
                        });
                // Returns so that type 37 never reaches the reflective path below, whose launch
                // would otherwise run before the asynchronous result.
                return;
            }
            try {

                // The class name is built from the push type. For example, if the name
                // "ProjectDetailActivity" is returned, the class loaded is PACKAGE_NAME +
                // ".ui.activity.ProjectDetailActivity". An unknown name throws and is caught, so
                // nothing is launched.
                Class<?> ActivityClass = Class.forName(Constants.PACKAGE_NAME + ".ui.activity." + Constants.PushType.getClassNameByCode(pushActionVO.getType()));
                if (ActivityClass != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(context.getApplicationContext(), ActivityClass);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The extra key is the parameter name mapped to this type, so the opened
                    // activity finds the action value under the name it expects.
                    bundle.putString(Constants.PushName.getParamNameByCode(pushActionVO.getType()), pushActionVO.getValue());
                    bundle.putString("taskid", taskid);
                    bundle.putString("messageid", messageid);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            } catch (Exception e) {

            }
        } else {
            // When the app is not running, the target is not opened directly. MainActivity
            // receives the type, parameter name and value as ActionType, ActionName and
            // ActionValue.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(context.getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            bundle.putInt("ActionType", pushActionVO.getType());
            bundle.putString("ActionName", Constants.PushName.getParamNameByCode(pushActionVO.getType()));
            bundle.putString("ActionValue", pushActionVO.getValue());
            bundle.putString("taskid", taskid);
            bundle.putString("messageid", messageid);

            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Arrival only caches content, topic and alias. messageid is left unchanged, so only a click
     * or a pass-through message updates it.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing arguments become null rather than throwing. For example, accept-time with
        // arguments ["08:00", "22:00"] gives cmdArg1 "08:00" and cmdArg2 "22:00".
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only a zero result code is treated as success. Any other code leaves every field
            // unchanged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;

                // Three cases: the first save with no stored id only writes it; a new id replacing
                // a non-empty stored one writes it and calls
                // registerPushDevice("deviceIdChanged"); the same id does nothing. For example,
                // stored "a1" with new "b2" triggers the call, while stored empty with new "b2"
                // does not.
                if (!StringUtils.isEmpty(mRegId)) {
                    SharedPreferences sp = App.getInstance().getSharedPreferences("push_device_id", Context.MODE_PRIVATE);
                    String curId = ActivityUtils.getString(sp, "push_device_id");
                    // 本地保存的和刚获取到的不一致，push一次
                    if (!mRegId.equals(curId)) {
                        ActivityUtils.putString(sp, "push_device_id", mRegId);
                        if (!StringUtils.isEmpty(curId)) {
                            CommonAPIUtils.registerPushDevice("deviceIdChanged");
                        }
                    }
                }
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // The alias comes from the first command argument.
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Unsetting also assigns the argument rather than clearing the field, so mAlias
                // holds the alias named in the latest successful command.
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Subscribing and unsubscribing both record the topic named in the command.
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // The start and end come from the first two arguments. mEndTime becomes null when
                // only one argument is returned.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

}
