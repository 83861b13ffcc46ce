/*
 * Builds and shows the app's dialogs. Most static factories construct a dialog with one of the
 * fullscreen styles, set how it may be cancelled, call show() and return the dialog so the caller
 * can attach listeners and dismiss it later. The simple-progress helpers and their close methods
 * wrap each step in try/catch, so a failure prints a stack trace instead of propagating. Instances
 * built with the long constructor own one ProgressDialog whose key handling can block the Back
 * key; showProgress and closeProgress toggle that dialog, and getInstance lazily keeps one shared
 * instance.
 */
package com.zenvavex.AiQiuMi.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zenvavex.AiQiuMi.HttpClient.bean.ColorBeanList;
import com.zenvavex.AiQiuMi.HttpClient.bean.MyTeamInfo;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPlayerListBean;
import com.zenvavex.AiQiuMi.HttpClient.bean.TeamPositionBean;
import com.zenvavex.AiQiuMi.R;
import com.zenvavex.AiQiuMi.sqlmanager.model.TeamInfo;
import com.zenvavex.AiQiuMi.ui.activity.web.ScheduleItem;
import com.zenvavex.AiQiuMi.ui.dialog.AddTemporaryPlayerDialog;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseColorDialog;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseJoinTeamDialog;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseListViewDialog;
import com.zenvavex.AiQiuMi.ui.dialog.ChoosePlayerPositionDialog;
import com.zenvavex.AiQiuMi.ui.dialog.ChoosePlayerSettingDialog;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseStartTimeDialog;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseTypeRightDialog;
import com.zenvavex.AiQiuMi.ui.dialog.ChooseTypeRightDialog2;
import com.zenvavex.AiQiuMi.ui.dialog.CommonApplySuccessDialog;
import com.zenvavex.AiQiuMi.ui.dialog.CommonDialog;
import com.zenvavex.AiQiuMi.ui.dialog.CommonHelpDialog;
import com.zenvavex.AiQiuMi.ui.dialog.CommonLabelDialog;
import com.zenvavex.AiQiuMi.ui.dialog.CommonToastBlueEditDialog;
import com.zenvavex.AiQiuMi.ui.dialog.EnterScoreDialog;
import com.zenvavex.AiQiuMi.ui.dialog.FansSettingDialog;
import com.zenvavex.AiQiuMi.ui.dialog.ImportSuccessDialog;
import com.zenvavex.AiQiuMi.ui.dialog.JoinOrQuitFansDialog;
import com.zenvavex.AiQiuMi.ui.dialog.LoadingGifDialog2;
import com.zenvavex.AiQiuMi.ui.dialog.MatchTypeDialog;
import com.zenvavex.AiQiuMi.ui.dialog.NoBobiDialog;
import com.zenvavex.AiQiuMi.ui.dialog.OneButtonDialog;
import com.zenvavex.AiQiuMi.ui.dialog.SelectColorDialog;
import com.zenvavex.AiQiuMi.ui.dialog.SendFuliDialog;
import com.zenvavex.AiQiuMi.ui.dialog.SettingPlayerNumberDialog;
import com.zenvavex.AiQiuMi.ui.dialog.SignDialog;
import com.zenvavex.AiQiuMi.ui.dialog.UpdateAdDialog;
import com.zenvavex.AiQiuMi.widget.dialog.SimleProgressDialog;

import java.util.List;

public class ProgressDialogUtil {
	/**
	 * Set only by the long constructor; for instances from the no-argument constructor or
	 * getInstance it stays null, and then showProgress and closeProgress do nothing.
	 */
	private ProgressDialog pd;
	
	/**
	 * Created on the first getInstance call with the no-argument constructor.
	 */
	private static ProgressDialogUtil instance;
	
	/**
	 * Returns null if constructing the dialog throws; if only show() throws, the unshown dialog is
	 * returned. Whatever the constructor does with canceledOnTouchOutside, the call right after it
	 * switches outside-touch cancelling off.
	 */
	public static SimleProgressDialog showProgressDialogMsg(String msg,Context context,boolean canceledOnTouchOutside, boolean cancelAble){
		SimleProgressDialog pD = null;
		try {
			pD = new SimleProgressDialog(msg, context,canceledOnTouchOutside, cancelAble);
			pD.setCanceledOnTouchOutside(false);
			pD.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pD;
	}
	
	
	/**
	 * Same flow as showProgressDialogMsg without a message: null when construction fails, and
	 * outside-touch cancelling is turned off after construction regardless of
	 * canceledOnTouchOutside.
	 */
	public static SimleProgressDialog showProgressDialog(Context context,boolean canceledOnTouchOutside, boolean cancelAble){
		SimleProgressDialog progressDialog = null;
		try {
			progressDialog = new SimleProgressDialog(context,canceledOnTouchOutside,cancelAble);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return progressDialog;
	}
	
	/**
	 * Accepts null so the result of a failed showProgressDialog can be passed straight in; a
	 * dismiss failure is printed and not thrown to the caller.
	 */
	public static void closeProgressDialog(SimleProgressDialog progressDialog){
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Null-tolerant close for the loading dialog returned by createProgressDialog.
	 */
	public static void closeCustomDialog(LoadingGifDialog2 dialog){
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Every call after the first returns that same object.
	 */
	public static ProgressDialogUtil getInstance()
    {
        if (instance == null)
            instance = new ProgressDialogUtil();
        return instance;
    }
    public ProgressDialogUtil()
    {
    }

    /**
     * permitClose decides whether Back may close the dialog at all, forceCloseWiddow additionally
     * makes Back call restartPackage for this app's package, and listener is attached only when
     * closing is permitted.
     */
    public ProgressDialogUtil(final Context context, String title, String message, final boolean permitClose,
            final boolean forceCloseWiddow, DialogInterface.OnCancelListener listener)
    {
        pd = new ProgressDialog(context)
        {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event)
            {
                // Only key-down events are filtered; key-up events always reach the default
                // handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    // Back is handled below; any other key except Home is consumed on key-down, so
                    // for example volume keys are swallowed while the dialog has focus.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                    {
                        // Consuming Back when closing is forbidden keeps the dialog up; when it is
                        // permitted the event falls through to super, which can cancel the dialog
                        // because it was never made non-cancelable.
                        if (!permitClose)
                            return true;
                        else if (forceCloseWiddow)
                        {
                            // The package name is the app's own, taken from the context passed to
                            // the constructor, and the Back event still continues to super
                            // afterward.
                            String packageName = context.getPackageName();
                            ActivityManager mActivityManager = (ActivityManager) context
                                    .getSystemService(Context.ACTIVITY_SERVICE);
                            mActivityManager.restartPackage(packageName);
                        }
                    }
                    else if (event.getKeyCode() != KeyEvent.KEYCODE_HOME)
                        return true;
                }
                // Reached for key-up events, the Home key, and Back when closing is permitted.
                return super.dispatchKeyEvent(event);
            }

        };
        pd.setTitle(title);
        pd.setMessage(message);
        // With closing forbidden the dialog is made non-cancelable and listener is ignored;
        // otherwise it keeps the default cancelable state and listener, if given, runs when Back
        // cancels it.
        if (!permitClose)
            pd.setCancelable(false);
        else if (listener != null)
            pd.setOnCancelListener(listener);

    }

    public void showProgress()
    {
        // The isShowing check prevents a second show; any RuntimeException from show() is dropped
        // without logging.
        if (pd != null && !pd.isShowing()) {
            try {
            	pd.show();
            } catch (RuntimeException e) {
            }
        }
    }

    public void closeProgress()
    {
        // Dismisses only a showing dialog and drops any RuntimeException, so a repeated call or a
        // call after the dialog closed has no effect.
        if (pd != null && pd.isShowing()) {
            try {
            	pd.dismiss();
            } catch (RuntimeException e) {
            }
        }
    }
    
    /**
     * Shows a fixed loading message with the R.anim.ft_frame animation; unlike the simple-progress
     * helpers there is no try/catch, so a show failure reaches the caller. Close the result with
     * closeCustomDialog.
     */
    public static LoadingGifDialog2 createProgressDialog(Context context, boolean canclable) {  
    	LoadingGifDialog2 loadingGifDialog = new LoadingGifDialog2(context,
				"正在加载中。。。", R.anim.ft_frame);
    	loadingGifDialog.setCancelable(canclable);
    	loadingGifDialog.show();
        return loadingGifDialog;
    }  
    /**
     * canclable here only sets whether a touch outside cancels the dialog; Back-key behaviour is
     * left as the dialog class sets it.
     */
    public static CommonDialog createCommonCancleOrSureDialog(Context context,String content,boolean canclable){
    	CommonDialog commonDialog = new CommonDialog(context, content, R.style.Dialog_Fullscreen2);
    	commonDialog.setCanceledOnTouchOutside(canclable);
    	commonDialog.show();
    	return commonDialog;
    }
    /**
     * Always cancelled by an outside touch; type, content, linkName and both team objects are
     * forwarded to the dialog's constructor.
     */
    public static CommonToastBlueEditDialog createCommonToastBlueEditDialog(Context context,int type,String content,String linkName,TeamInfo team,MyTeamInfo myTeam){
    	CommonToastBlueEditDialog commonToastBlueEditDialog = new CommonToastBlueEditDialog(context, type, content, linkName, R.style.Dialog_Fullscreen2,team,myTeam);
    	commonToastBlueEditDialog.setCanceledOnTouchOutside(true);
    	commonToastBlueEditDialog.show();
    	return commonToastBlueEditDialog;
    }
    /**
     * canclable goes to the dialog's constructor, but setCancelable(false) is applied afterward,
     * so the base Dialog will not cancel it on Back.
     */
    public static CommonLabelDialog createCommonLabelUpdateDialog(Context context,String content,String linkName,boolean canclable){
    	CommonLabelDialog commonLabelDialog = new CommonLabelDialog(context,R.style.Dialog_Fullscreen2,content,linkName,canclable);
    	commonLabelDialog.setCancelable(false);
    	commonLabelDialog.show();
    	return commonLabelDialog;
    }
    /**
     * Non-cancelable, so only a dismiss from the dialog's own code or from the caller holding the
     * returned reference closes it.
     */
    public static SendFuliDialog createSendFuliDialog(Context context){
    	SendFuliDialog sendFuliDialog = new SendFuliDialog(context, R.style.Dialog_Fullscreen2);
    	sendFuliDialog.setCancelable(false);
    	sendFuliDialog.show();
    	return sendFuliDialog;
    }
    /**
     * This and createChooseStartTimeDialog use Dialog_Fullscreen and explicitly stay cancelable by
     * Back; the listener is handed to the dialog's constructor.
     */
    public static MatchTypeDialog createMatchTypeDialog(Context context,MatchTypeDialog.PriorityListener priorityListener){
    	MatchTypeDialog matchTypeDialog = new MatchTypeDialog(context, R.style.Dialog_Fullscreen,priorityListener);
    	matchTypeDialog.setCancelable(true);
    	matchTypeDialog.show();
    	return matchTypeDialog;
    }
    public static ChooseStartTimeDialog createChooseStartTimeDialog(Context context,ChooseStartTimeDialog.PriorityListener priorityListener){
    	ChooseStartTimeDialog chooseStartTimeDialog = new ChooseStartTimeDialog(context, R.style.Dialog_Fullscreen,priorityListener);
    	chooseStartTimeDialog.setCancelable(true);
    	chooseStartTimeDialog.show();
    	return chooseStartTimeDialog;
    }
    /**
     * Made non-cancelable, so Back does not close it; typeClickListener is passed to the
     * constructor together with the Dialog_Fullscreen style.
     */
    public static ChooseTypeRightDialog createChooseTypeRightDialog(Context context,int type,ChooseTypeRightDialog.OnTypeClickListener typeClickListener){
    	ChooseTypeRightDialog typeRightDialog = new ChooseTypeRightDialog(context, R.style.Dialog_Fullscreen, typeClickListener);
    	typeRightDialog.setCancelable(false);
    	typeRightDialog.show();
    	return typeRightDialog;
    }
    /**
     * Same non-cancelable setup, but no style is passed here; both titles and the listener go to
     * the constructor.
     */
    public static ChooseTypeRightDialog2 createChooseTypeRightDialog2(Context context,String leftTitle,String rightTitle,ChooseTypeRightDialog2.OnTypeClickListener2 typeClickListener){
    	ChooseTypeRightDialog2 typeRightDialog = new ChooseTypeRightDialog2(context, leftTitle, rightTitle, typeClickListener);
    	typeRightDialog.setCancelable(false);
    	typeRightDialog.show();
    	return typeRightDialog;
    }
    /**
     * Cancelable both by Back and by touching outside.
     */
    public static ChooseListViewDialog createChooseListViewDialog(Context context,List<ScheduleItem> teamList){
    	ChooseListViewDialog listViewDialog = new ChooseListViewDialog(context,teamList);
    	listViewDialog.setCancelable(true);
    	listViewDialog.setCanceledOnTouchOutside(true);
    	listViewDialog.show();
    	return listViewDialog;
    }
    /**
     * Outside touches cancel it; position, id and all the sign strings are forwarded unchanged.
     */
    public static SignDialog createSignDialog(Context context,int position,int id,String hasSign,String noSign,String dialogTitle,String sign,String java_sign){
    	SignDialog signDialog = new SignDialog(context, R.style.Dialog_Fullscreen2, position, id, hasSign, noSign, dialogTitle, sign, java_sign);
    	signDialog.setCanceledOnTouchOutside(true);
    	signDialog.show();
    	return signDialog;
    }
    /**
     * From here through createCommonHelpDialog every dialog uses Dialog_Fullscreen2 and only the
     * outside-touch setting differs: fixed true for the first two, taken from canclable for the
     * last two.
     */
    public static CommonApplySuccessDialog createCommonApplySuccessDialog(Context context,String dialogTitle,String left){
    	CommonApplySuccessDialog applySuccessDialog = new CommonApplySuccessDialog(context, dialogTitle, left, R.style.Dialog_Fullscreen2);
    	applySuccessDialog.setCanceledOnTouchOutside(true);
    	applySuccessDialog.show();
    	return applySuccessDialog;
	}
    public static SelectColorDialog showSelectColorDialog(Context context,Integer[] mResId){
    	SelectColorDialog selectCD = new SelectColorDialog(context, R.style.Dialog_Fullscreen2,mResId);
    	selectCD.setCanceledOnTouchOutside(true);
    	selectCD.show();
    	return selectCD;
	}
    public static OneButtonDialog createOneButtonDialog(Context context,String content,String commitName,boolean canclable){
    	OneButtonDialog oneButtonDialog = new OneButtonDialog(context,content,commitName,R.style.Dialog_Fullscreen2);
    	oneButtonDialog.setCanceledOnTouchOutside(canclable);
    	oneButtonDialog.show();
    	return oneButtonDialog;
    }
    public static CommonHelpDialog createCommonHelpDialog(Context context,String content,boolean canclable){
    	CommonHelpDialog commonHelpDialog = new CommonHelpDialog(context,content,R.style.Dialog_Fullscreen2);
    	commonHelpDialog.setCanceledOnTouchOutside(canclable);
    	commonHelpDialog.show();
    	return commonHelpDialog;
    }
    /**
     * The dialogs from here to the end mostly cancel on an outside touch; the style alternates
     * between Dialog_Fullscreen and Dialog_Fullscreen2 depending on the dialog.
     */
    public static ChoosePlayerSettingDialog playerSettingDialog(Context context,boolean isFullTeam,Boolean FilterSelectContinue){
    	ChoosePlayerSettingDialog pDialog = new ChoosePlayerSettingDialog(context, R.style.Dialog_Fullscreen,isFullTeam,FilterSelectContinue);
    	pDialog.setCanceledOnTouchOutside(true);
    	pDialog.show();
    	return pDialog;
    }
    public static SettingPlayerNumberDialog SettingPlayerNumberDialog(Context context,int isFullTeam){
    	SettingPlayerNumberDialog pDialog = new SettingPlayerNumberDialog(context, R.style.Dialog_Fullscreen,isFullTeam);
    	pDialog.setCanceledOnTouchOutside(true);
    	pDialog.show();
    	return pDialog;
    }
    /**
     * The constructor takes position before the two lists, the reverse of this method's parameter
     * order.
     */
    public static ChoosePlayerPositionDialog SettingPlayerPositionDialog(Activity activity ,Context context,List<TeamPositionBean> positions,List<TeamPlayerListBean.positionList> positionLists,int position){
    	ChoosePlayerPositionDialog pDialog = new ChoosePlayerPositionDialog(activity,context, R.style.Dialog_Fullscreen,position,positions,positionLists);
    	pDialog.setCanceledOnTouchOutside(true);
    	pDialog.show();
    	return pDialog;
    }
    /**
     * The three colour lists, the three ints and the three names are forwarded in the same order
     * they arrive.
     */
    public static ChooseColorDialog chooseColorDialog(Activity activity ,Context context,List<ColorBeanList.ColorBean> colorBeans,List<ColorBeanList.ColorBean> colorBeans2,List<ColorBeanList.ColorBean> colorBeans3,int first,int third,int fourth,String beanName1,String beanName2,String beanName3){
    	ChooseColorDialog pDialog = new ChooseColorDialog(activity, context, R.style.Dialog_Fullscreen, colorBeans,colorBeans2,colorBeans3,first,third,fourth,beanName1,beanName2,beanName3);
    	pDialog.setCanceledOnTouchOutside(true);
    	pDialog.show();
    	return pDialog;
    }
    public static EnterScoreDialog EnterScoreDialog(Context context){
    	EnterScoreDialog  pDialog = new EnterScoreDialog(context, R.style.Dialog_Fullscreen2);
    	pDialog.setCanceledOnTouchOutside(true);
    	pDialog.show();
    	return pDialog;
    }
    public static AddTemporaryPlayerDialog AddTemporaryPlayerDialog(Context context){
    	AddTemporaryPlayerDialog pDialog = new AddTemporaryPlayerDialog(context, R.style.Dialog_Fullscreen2);
    	pDialog.setCanceledOnTouchOutside(true);
    	pDialog.show();
    	return pDialog;
    }
    
    /**
     * Unlike its neighbours, this dialog is not cancelled by an outside touch.
     */
    public static UpdateAdDialog UpdateAdDialog(Context context,String content,String updateBtnText){
    	UpdateAdDialog updateAdDialog = new UpdateAdDialog(context,content,updateBtnText,R.style.Dialog_Fullscreen2);
    	updateAdDialog.setCanceledOnTouchOutside(false);
    	updateAdDialog.show();
    	return updateAdDialog;
    }
    
    public static FansSettingDialog  fansSettingDialog(Context context){
    	FansSettingDialog pDialog = new FansSettingDialog(context, R.style.Dialog_Fullscreen);
    	pDialog.setCanceledOnTouchOutside(true);
    	pDialog.show();
    	return pDialog;
    }
    
    public static NoBobiDialog noBobiDialog(Context context){
    	NoBobiDialog pDialog = new NoBobiDialog(context, R.style.Dialog_Fullscreen);
    	pDialog.setCanceledOnTouchOutside(true);
    	pDialog.show();
    	return pDialog;
    }
	/**
	 * Button labels and isJoin go to the constructor with the Dialog_Fullscreen2 style.
	 */
	public static JoinOrQuitFansDialog createJoinOrQuitFansDialog(
			Context context, String cancle, String join, boolean isJoin) {
		JoinOrQuitFansDialog joinOrQuitFansDialog = new JoinOrQuitFansDialog(
				context, cancle, join, isJoin,R.style.Dialog_Fullscreen2);
		joinOrQuitFansDialog.setCanceledOnTouchOutside(true);
		joinOrQuitFansDialog.show();
		return joinOrQuitFansDialog;
	}
    /**
     * Neither cancel setting is set here, so both stay as the dialog class leaves them.
     */
    public static ChooseJoinTeamDialog chooseJoinTeamDialog(Context context,boolean isBaseTeam){
    	ChooseJoinTeamDialog pDialog = new ChooseJoinTeamDialog(context,isBaseTeam, R.style.Dialog_Fullscreen);
    	pDialog.show();
    	return pDialog;
    }
    
    public static ImportSuccessDialog importSuccessDialog(Context context,String payText){
    	ImportSuccessDialog pDialog = new ImportSuccessDialog(context,payText, R.style.Dialog_Fullscreen);
    	pDialog.setCanceledOnTouchOutside(true);
    	pDialog.show();
    	return pDialog;
    }
}
