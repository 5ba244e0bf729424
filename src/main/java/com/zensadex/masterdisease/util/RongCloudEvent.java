package com.zensadex.masterdisease.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.sea_monster.network.ApiCallback;
import com.zensadex.masterdisease.activity.MyConversation;
import com.zensadex.masterdisease.entity.ChatprivateInfo;
import com.zensadex.masterdisease.entity.GroupInfoentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.view.PhotoActivity;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationManager;
import io.rong.notification.PushNotificationMessage;

import org.json.JSONObject;

public final class RongCloudEvent implements
        RongIMClient.OnReceiveMessageListener,
        RongIM.OnSendMessageListener,
        RongIM.UserInfoProvider, RongIM.GroupInfoProvider,
        RongIM.ConversationBehaviorListener,
        RongIM.GroupUserInfoProvider, RongIMClient.ConnectionStatusListener,
        RongIMClient.OnReceivePushMessageListener,
        RongIM.ConversationListBehaviorListener,
        ApiCallback,
        RongIM.OnReceiveUnreadCountChangedListener
{

    private static RongCloudEvent mRongCloudInstance;
    private static final String TAG = RongCloudEvent.class.getSimpleName();
    private Context mContext;
    private ChatprivateInfo frienddetails;
    private UserInfo user=null;

    private Group group;

    GroupInfoentity groupinfo;

    private RongCloudEvent(Context context) {
        mContext = context;
        initDefaultListener();
    }

    /**
     * 初始化 RongCloud.
     *
     * @param context 上下文。
     *
     */
    public static void init(Context context) {

        if (mRongCloudInstance == null) {

            synchronized (RongCloudEvent.class) {

                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongCloudEvent(context);

                }
            }
        }
    }

    /**
     * 初始化监听器。
     *
     */
    private void initDefaultListener() {
        RongIM.setUserInfoProvider(this, true); // 设置用户信息提供者。
        RongIM.setGroupInfoProvider(this, true); // 设置群组信息提供者。
        RongIM.setConversationBehaviorListener(this);//设置会话界面操作的监听器。
    }

    /**
     * 设置其他监听器
     */
    public void setOtherListener() {
        RongIM.getInstance().getRongIMClient().setOnReceiveMessageListener(this);
        RongIM.getInstance().setSendMessageListener(this);//设置发送消息的监听器。 开发者可以在 OnSend 方法里面可以对发送的消息内容进行修改，或者对发送状态进行更改。
        RongIM.getInstance().getRongIMClient().setConnectionStatusListener(this); // 设置连接状态监听器。
        RongIM.getInstance().getRongIMClient().setOnReceivePushMessageListener(this);//设置接收自定义推送消息监听器
        RongIM.getInstance().setConversationListBehaviorListener(this);//设置会话列表界面操作的监听器。
        ImageInputProvider imageInputProvider = new ImageInputProvider(RongContext
                .getInstance());
        NewCameraInputProviders cameraInputProvider = new NewCameraInputProviders(RongContext
                .getInstance());
       InputProvider.ExtendProvider[] provider1 = {imageInputProvider,
                cameraInputProvider};
       RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider1);

        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.DISCUSSION, provider1);

        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.GROUP, provider1);

        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.CUSTOMER_SERVICE, provider1);

        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.CHATROOM, provider1);

        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.NONE, provider1);

        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.PUBLIC_SERVICE, provider1);

        RongIM.getInstance().resetInputExtensionProvider(Conversation.ConversationType.SYSTEM, provider1);
        }

    /**
     * 接收自定义推送消息。
     */
    @Override
    public boolean onReceivePushMessage(PushNotificationMessage message) {
        PushNotificationManager.getInstance().onReceivePush(message);
        return false;
    }

    /**
     * 获取应用图标。
     *
     * @return Bitmap 图片
     */
    private Bitmap getAppIcon() {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) RongContext.getInstance().getApplicationInfo()
                .loadIcon(RongContext.getInstance().getPackageManager());
        return bitmapDrawable.getBitmap();
    }

    /**
     * 获取RongCloud 实例。
     *
     * @return RongCloud。
     */
    public static RongCloudEvent getInstance() {
        return mRongCloudInstance;
    }

    /**
     * 接收消息的监听器。
     *
     * @param message 接收到的消息的实体信息。
     */
    @Override
    public boolean onReceived(Message message,int left) {

        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {//文本消息

            TextMessage textMessage = (TextMessage) messageContent;

        } else if (messageContent instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;

        } else if (messageContent instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;

        } else if (messageContent instanceof RichContentMessage) {//图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;

        } else if (messageContent instanceof InformationNotificationMessage) {//小灰条消息
            InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) messageContent;


        } else if (messageContent instanceof ContactNotificationMessage) {//好友添加消息

            ContactNotificationMessage contactContentMessage = (ContactNotificationMessage) messageContent;
            Intent in = new Intent();
            in.setAction("1001");
            in.putExtra("rongCloud", contactContentMessage);
            in.putExtra("has_message", true);
            mContext.sendBroadcast(in);
        }

        return false;
    }

    /**
     * 消息发送前执行，原样返回消息。
     *
     * @param message 消息的实体。
     */
    @Override
    public Message onSend(Message message) {
        return message;
    }

    /**
     * 消息发送后执行。
     *
     * @param message 消息的实体。
     * @param errorCode 错误码，可以根据不同错误码提示当前问题。
     */
    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode errorCode) {

        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            RLog.e("消息发送失败");
            if (errorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM) {
            } else if (errorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION) {
            } else if (errorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {
            } else if (errorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {
            }
        }
        RLog.e("消息发送成功");

        //消息发送之后对不同类型做处理

        MessageContent messageContent = message.getContent();

        if (messageContent instanceof TextMessage) {//文本消息

            TextMessage textMessage = (TextMessage) messageContent;
        } else if (messageContent instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;

        } else if (messageContent instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;

        } else if (messageContent instanceof RichContentMessage) {//图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;

        }
        return false;
    }

    /**
     * 根据 userId 获取用户信息。开发者可以在这里执行异步请求，比如到应用的server获取用户信息。
     *
     * @param userId 用户 Id。
     * @return 融云SDK中的用户信息实体类{@link UserInfo}。
     */
    @Override
    public UserInfo getUserInfo(String userId) {
     return RequestFriendInfo(userId);
    }

    /**
     * 根据群 groupId 获取群信息。开发者可以在这里执行异步请求，比如到应用的server获取群信息。
     *
     * @param groupId 群的id。
     * @return 融云SDK中的群信息实体类{@link Group}。
     */
    @Override
    public Group getGroupInfo(String groupId) {
       return requestGroupInfo(groupId);
    }

    /*
    返回用户在群内的信息，包括群昵称、用户名、头像信息
     */
    @Override
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        return null;
    }

    /**
     * 会话界面操作的监听器：点击用户头像
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {

        if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            Intent intent = new Intent(context, PhotoActivity.class);

            intent.putExtra("photo", imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri());
            intent.putExtra("from", "ImageMessage");
            if (imageMessage.getThumUri() != null)
                intent.putExtra("thumbnail", imageMessage.getThumUri());

            context.startActivity(intent);
        }
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    /**
     * 连接状态变化的监听。
     */
    @Override
    public void onChanged(ConnectionStatusListener.ConnectionStatus connectionStatus) {
        if (connectionStatus.getMessage().equals(ConnectionStatusListener.ConnectionStatus.DISCONNECTED.getMessage())){
            //后台提示用户连接失败
        }
    }

    /**
     * 会话列表点击：获取对方或群的信息后打开对应的会话界面。
     */
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation conversation) {
        if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
            String targetId = conversation.getConversationTargetId();
            String name = conversation.getUIConversationTitle();
            if (RongIM.getInstance() != null) {
                   MyConversation.setFrom("");
                  VolleyAquire.requestFriendsYongHu(conversation.getConversationTargetId(), new Response.Listener<JSONObject>() {
                      @Override
                      public void onResponse(JSONObject js) {
                          if (js.optString("code").equals("1000")) {
                              frienddetails = new Gson().fromJson(js.optString("data"), new TypeToken<ChatprivateInfo>() {
                              }.getType());
                              user = new UserInfo(frienddetails.getUser_id(), frienddetails.getName(), Uri.parse(frienddetails.getImgurl()));
                              RongIM.getInstance().refreshUserInfoCache(user);
                              RongIM.getInstance().startPrivateChat(context, frienddetails.getUser_id(), frienddetails.getName());
                          }

                      }
                  }, new Response.ErrorListener() {
                      @Override
                      public void onErrorResponse(VolleyError error) {
                      }
                  });
            }

            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {

                VolleyAquire.requestFriendsQunXinxi(conversation.getConversationTargetId(), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject js) {
                        if (js.optString("code").equals("1000")) {
                            groupinfo = new Gson().fromJson(js.optString("data"), new TypeToken<GroupInfoentity>() {
                            }.getType());
                            group = new Group(groupinfo.getQid(), groupinfo.getTitle(), Uri.parse(groupinfo.getImgurl()));
                            RongIM.getInstance().refreshGroupInfoCache(group);
                            RongIM.getInstance().startGroupChat(context, groupinfo.getQid(), groupinfo.getTitle());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
            }
            return true;
        } else if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            if (RongIM.getInstance() != null) {
                String id=conversation.getConversationTargetId();
                String newid = id.substring(0, 2);

                RLog.i("newid", newid);
                if (newid.equals("gr")){
                    //团队群
                    MyConversation.setFrom("MyteacherAdapter");
                    test(context, id);
                }else if (newid.equals("wb")){
                    //  请教
                    MyConversation.setFrom("AskdiseaseAdapter");
                    test(context, id);
                }else if (newid.equals("hz")){
                    // 医迹群
                    MyConversation.setFrom("DiseaseToolAdapter");
                    test(context, id);
                }else if (newid.equals("pg")){
                    //普通群
                    MyConversation.setFrom("CreateagroupofActivity");
                    test(context, id);
                }else if(newid.equals("xc")){
                    //学词群
                    MyConversation.setFrom("");
                    test(context, id);
                }

            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation conversation) {
        return false;
    }

    /**
     * 当点击链接消息时执行。
     *
     * @param context 上下文。
     * @return 返回 true，表示点击已处理。
     */
    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return true;
    }



    @Override
    public void onComplete(AbstractHttpRequest request, Object response) {

    }
    @Override
    public void onFailure(AbstractHttpRequest request, BaseException e) {

    }

    /**
     * 点击会话头像。
     *
     * @param context 上下文。
     * @param conversationType 会话类型。
     * @param targetId 被点击的用户的 ID 。
     * @return 如果用户自己处理了点击后的逻辑处理，则返回 true, 否则返回 false.
     */
    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }
    /**
     * 长按会话头像。
     *
     * @param context 上下文。
     * @param conversationType 会话类型。
     * @param targetId 被长按的用户的 ID 。
     * @return 如果用户自己处理了长按后的逻辑处理，则返回 true, 否则返回 false.
     */
    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }

    //获取好友信息，异步刷新用户信息缓存，返回上一次缓存的用户
    private UserInfo RequestFriendInfo( String userId){
        VolleyAquire.requestFriendsYongHu(userId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                if (js.optString("code").equals("1000")) {
                    RLog.i(" 好友详细信息", js.toString());
                    frienddetails = new Gson().fromJson(js.optString("data"), new TypeToken<ChatprivateInfo>() {
                    }.getType());
                    if (frienddetails != null) {
                        if (frienddetails.getU_id() != null && frienddetails.getName() != null && frienddetails.getImgurl() != null) {
                            user = new UserInfo(frienddetails.getU_id(), frienddetails.getName(), Uri.parse(frienddetails.getImgurl()));

                            RongIM.getInstance().refreshUserInfoCache(user);

                        }
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        return user;

    }

    //群聊请求处理
    private Group requestGroupInfo(String group_id) {
        VolleyAquire.requestFriendsQunXinxi(group_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("群test", js.toString());
                if (js.optString("code").equals("1000")) {

                    GroupInfoentity  groupinfo = new Gson().fromJson(js.optString("data"), new TypeToken<GroupInfoentity>() {
                    }.getType());
                    if (groupinfo != null) {
                        if (groupinfo.getQid() != null && groupinfo.getTitle() != null  && groupinfo.getImgurl() != null) {
                            group = new Group(groupinfo.getQid(), groupinfo.getTitle(), Uri.parse(groupinfo.getImgurl()));
                            RongIM.getInstance().refreshGroupInfoCache(group);
                        }
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        return group;
    }

    //未读消息数目
    @Override
    public void onMessageIncreased(int count) {
        RLog.e("**************",count+"");
         BadgeUtil.setBadgeCount(mContext.getApplicationContext(), count);
    }


    //获取群信息后打开群聊
    private void test(final Context context, String id) {
        VolleyAquire.requestFriendsQunXinxi(id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                if (js.optString("code").equals("1000")) {
                     RLog.i("群信息", js.toString());
                    groupinfo = new Gson().fromJson(js.optString("data"), new TypeToken<GroupInfoentity>() {
                    }.getType());
                    if(groupinfo.getTitle()==null){
                        groupinfo.setTitle("群用户");
                        RLog.i("群名称",groupinfo.getTitle()+"群");
                    }
                    group = new Group(groupinfo.getQid(), groupinfo.getTitle(), Uri.parse(groupinfo.getImgurl()));
                    RongIM.getInstance().refreshGroupInfoCache(group);
                    RongIM.getInstance().startGroupChat(context, groupinfo.getQid(), groupinfo.getTitle());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
