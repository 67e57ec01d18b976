package com.android.game.analytics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;

import com.android.game.analytics.database.GameInfoDao;
import com.android.game.analytics.model.AppUsageInfo;
import com.android.game.analytics.model.UserPrefs;
import com.android.game.analytics.network.request.BaseRequest;
import com.android.game.analytics.network.request.GameClassRequest;
import com.android.game.analytics.network.request.InfoCollectRequest;
import com.android.game.analytics.network.response.BaseResponse;
import com.android.game.analytics.network.response.GameClassResponse;
import com.android.game.analytics.network.response.InfoCollectResponse;
import com.android.game.analytics.network.task.RegisterListener;
import com.android.game.analytics.network.task.RegisterTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 定时运行的统计服务:把已安装的应用发给服务器(ua_game_class),保存其中的游戏,
 * 再上传游戏列表(ua_info_collect),按服务器给出的时间安排下次运行
 */
public class AnalyticsService extends Service implements RegisterListener {
	// 请求代码
	private static final int CODE_GAME_CLASS = 0;
	private static final int CODE_INFO_COLLECT = 1;
	// 失败后1小时再运行
	private static final long RETRY_DELAY = 1000 * 60 * 60;

	/**
	 * 在上次服务器给出的时间运行服务,没有时间时立即运行
	 */
	public static void scheduleNextRun(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent operation = PendingIntent.getService(context, 0, new Intent(context,
				AnalyticsService.class), PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC, UserPrefs.getNextTime(context), operation);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 已安装的非系统应用
		List apps = new ArrayList();
		Iterator itr = getPackageManager().getInstalledApplications(0).iterator();
		while (itr.hasNext()) {
			ApplicationInfo app = (ApplicationInfo) itr.next();
			if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				AppUsageInfo info = new AppUsageInfo();
				info.setPackageName(app.packageName);
				apps.add(info);
			}
		}
		send(new GameClassRequest(apps), CODE_GAME_CLASS);
		return START_NOT_STICKY;
	}

	private void send(BaseRequest request, int code) {
		RegisterTask task = new RegisterTask(this, request, code);
		task.setListener(this);
		new Thread(task).start();
	}

	@Override
	public void onSuccess(int code, BaseRequest request) {
		BaseResponse response = request.getResponse();
		if (code == CODE_GAME_CLASS) {
			if (response.getErrorCode() == 0) {
				GameInfoDao.replaceAll(this, ((GameClassResponse) response).getPackages());
			}
			send(new InfoCollectRequest(GameInfoDao.getAll(this)), CODE_INFO_COLLECT);
		} else if (response.getErrorCode() == 0) {
			finishRun(((InfoCollectResponse) response).getNextTime());
		} else {
			finishRun(System.currentTimeMillis() + RETRY_DELAY);
		}
	}

	@Override
	public void onFailure(int code) {
		finishRun(System.currentTimeMillis() + RETRY_DELAY);
	}

	@Override
	public void onCancel(int code) {
		stopSelf();
	}

	private void finishRun(long nextTime) {
		UserPrefs.setNextTime(this, nextTime);
		scheduleNextRun(this);
		stopSelf();
	}
}
