/*
 * Provides the user account entry points: it keeps one user plugin and routes login, logout, exit,
 * gift codes and role data to it on the main thread. init selects the plugin, and every other
 * method checks for null first, so each call does nothing when no plugin was found. When the
 * plugin lacks exit or logout, local fallbacks send the result callbacks themselves. Most calls
 * are recorded with STSSAggCheckUtils, and exit can refuse to proceed when that record is
 * incomplete.
 */
package com.valtevik.sdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.bean.STSSUserExtraData;
import com.valtevik.sdk.defaultSdk.STSSAggDefaultUser;
import com.valtevik.sdk.interfaces.ISTSSAggUser;
import com.valtevik.sdk.request.STSSSubmitData;
import com.valtevik.sdk.utils.PluginFactory;
import com.valtevik.sdk.utils.SDKTools;
import com.valtevik.sdk.utils.STSSAggAlertDialog;
import com.valtevik.sdk.utils.STSSAggCheckUtils;
import com.valtevik.sdk.utils.STSSAggLog;

/**
 * <p>SDK用户账号USER中间类。</p>
 * 负责SDK的登录、登出以及退出游戏，以及游戏角色记录上传接口和礼包码等。
 */
public class STSSAggUser
{
	/**
	 * Created lazily by getInstance and reused after that.
	 */
	private static STSSAggUser instance = null; //单例
	private ISTSSAggUser userPlugin;  //用户账号插件
	
	private STSSAggUser()
	{

	}

	/**
	 * 获取STSSAggUser的实例对象
	 * @return
	 * 返回STSSAggUser的实例对象
	 */
	public static STSSAggUser getInstance()
	{
		if (null == instance)
		{
			instance = new STSSAggUser();
		}

		return instance;
	}

	/**
	 * 退出程序显示的提示框
	 */
	private void showExitDialog()
	{
		// The dialog needs the SDK's stored context. The positive button is labelled cancel and
		// only closes the dialog. The neutral button is labelled confirm and sends result 33
		// followed by the exit callback.
		AlertDialog.Builder exitBuilder = new AlertDialog.Builder(STSSAggSdk.getInstance().getContext());

		exitBuilder.setTitle("提示");

		exitBuilder.setMessage("是否退出游戏？");

		exitBuilder.setCancelable(true);

		exitBuilder.setPositiveButton("取消",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{

					}
				});
		exitBuilder.setNeutralButton("确定",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						STSSAggSdk.getInstance().onResult(33, "exit success!");
						STSSAggSdk.getInstance().onExitResult();
					}
				});

		exitBuilder.show();
	}

	/**
	 * 退出游戏，渠道没有退出接口的可进行退出回调。
	 */
	public void exit()
	{
		STSSAggCheckUtils.getInstance().setApiList("exit");
		// The API check runs only when the check dialog is enabled. If important calls are
		// missing, an error dialog is shown and the method returns before the plugin or the
		// fallback dialog is used.
		if(STSSAggCheckUtils.showApiCheckDialog() && !STSSAggCheckUtils.getInstance().checkApiList())
		{
			STSSAggAlertDialog.apiError("API错误提示","存在部分重要接口没调用，用“接口检查”为关键字查看打印日志！");
			return;
		}
		
		if (userPlugin == null)
			return;

		STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Whether the plugin supports exit is checked only when the Runnable runs, and the
				// choice between exit and the dialog is made then.
				if (isSupport("exit")) { //判断插件接口有没有exit。
					userPlugin.exit();
				} else { //如果没有则使用showExitDialog()显示退出游戏提示框
					showExitDialog();
				}
			}
		});
	}

    /**
     * 初始化SDK的用户类，
     * 通过PluginFactory实例化用户插件类，
     * 如果没有stss_plugin_config.xml配置且没有实例化到任何用户插件，则实例化默认插件STSSAggDefaultUser。
     */
	public void init()
	{
		// The default user plugin is created only when the config asset is missing and no plugin
		// loaded. If the config exists but yields no plugin, userPlugin stays null and every
		// method here returns early.
		userPlugin = (ISTSSAggUser) PluginFactory.getInstance().initPlugin(1);
		if (SDKTools.getAssetConfigs(STSSAggSdk.getInstance().getContext(), "stss_plugin_config.xml") == null && userPlugin == null) //没有插件配置且user插件为null时实例化默认插件。
		{

			userPlugin = new STSSAggDefaultUser(STSSAggSdk.getInstance().getContext());
		}
	}

    /**
     * 判断sdk是否支持某个接口。
     * @param event 接口名称
     * @return
     * true：sdk支持这个接口；false：sdk不支持这个接口。
     */
	public boolean isSupport(String event) 
	{
		if (userPlugin == null)
		{
			return false;
		}

		return userPlugin.isSupportMethod(event);
	}

	/**
	 * 调用SDK登录
	 * 接口：login
	 */
	public void login()
	{
		STSSAggCheckUtils.getInstance().setApiList("login");
		// The login is recorded before these checks, so it counts as made even when an update is
		// in progress or no plugin exists.
		if (userPlugin == null || STSSAggSdk.getInstance().isUpdate)
			return;

		STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				userPlugin.login();
			}
		});
		return;
	}
	/**
	 * This variant does not record the call and does not check isUpdate; it passes manual to
	 * loginCustom.
	 */
	public void login(final String manual)
	{
		if (userPlugin == null)
			return;

		STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				userPlugin.loginCustom(manual);
			}
		});
	}
	/**
	 * 注销登录
	 * 接口：logout
	 */
	public void logout()
	{
		STSSAggCheckUtils.getInstance().setApiList("logout");
		if (userPlugin == null)
			return;

		STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Without plugin support, result 8 and the logout callback are sent here, so the
				// game still receives a logout.
				if (isSupport("logout")) {
					userPlugin.logout();
				} else {
					STSSAggSdk.getInstance().onResult(8, "logout success!");
					STSSAggSdk.getInstance().onLogout();
				}
			}
		});
	}

    /**
     * 将游戏的礼包码传递给用户插件
     * @param code
     *            简单礼包码字符串
     */
	public void postGiftCode(String code)
	{
		if (userPlugin == null)
			return;

		// Unlike the other calls, this one runs on the caller's thread, not the main thread.
		userPlugin.postGiftCode(code);
	}

	/**
	 * 上传角色数据。<p>
	 *
	 * 参数dataType（String） <p> STSSUserExtraData.TYPE_SELECT_SERVER（选择区服）<p>
	 * STSSUserExtraData.TYPE_ROLE_CREATE（角色创建）；<p>
	 * STSSUserExtraData.TYPE_ROLE_ENTER_GAME（角色进入游戏）；<p>
	 * STSSUserExtraData.TYPE_ROLE_UPDATE（角色数据更新）。<p>
	 * STSSUserExtraData.TYPE_ROLE_EXIT_GAME（角色退出游戏）。<p>
	 * 方法参数如下：<p>
	 * setDataType(String dataType)//数据类型<p>
	 * setServerID(String serverID)//区服ID<p>
	 * setServerName(String serverName)//区服名称<p>
	 * setRoleID(String roleID)//角色ID<p>
	 * setRoleName(String roleName)//角色名<p>
	 * setRoleLevel(String roleLevel)//角色等级<p>
	 * setBalance(String balance)//游戏币余额<p>
	 * setVipLv(String vipLv)//vip等级<p>
	 * setCreateTime(String createTime)//角色创建时间（10或13位数字字符串）<p>
	 * setUpdateTime(String updateTime)//角色更新时间（10或13位数字字符串）<p>
	 * setGender(String gender)//角色性别 0或1<p>
	 * setPartyId(String partyId)//角色所属帮派ID<p>
	 * setPartyName(String partyName)//角色所属帮派名<p>
	 * setPartyMasterId(String partyMasterId)//角色所属师门ID<p>
	 * setPartyMasterName(String partyMasterName)//角色所属师门名<p>
	 * setOccupationId(String occupationId) //角色职业id<p>
	 * setOccupationName(String occupationName)//角色职业名<p>
	 * setPower(String power)//角色战力<p>
	 * setExtension(String extension); //扩展字段<p>
	 * @param extraData
	 * STSSUserExtraData
	 */
	public void submitExtraData(final STSSUserExtraData extraData)
	{
		// Validation comes first, so invalid data is neither recorded nor submitted.
		if(!extraData.check())
		{
			return;
		}

		STSSAggCheckUtils.getInstance().setApiList("submitExtraData");
		// The data is submitted here before the plugin checks, so it is sent even when no plugin
		// exists or the plugin does not support role data.
		STSSSubmitData.submitData(extraData);

		if (userPlugin == null)
			return;

		if (!isSupport("submitExtraData"))
			return;

		STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// A false return from the plugin is reported both in the log and in an error
				// dialog.
				if (!userPlugin.submitExtraData(extraData))
				{
					STSSAggLog.eLog("角色数据上传有误", "请检查接入sdk的角色数据上传接口是否正确！");
					STSSAggAlertDialog.apiError("角色数据上传有误","请检查接入sdk的角色数据上传接口是否正确！");
				}
			}
		});
	}
}
