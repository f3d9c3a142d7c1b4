/*
 * Shows an app-update prompt built from a VersionBean and, when the app store route isn't taken,
 * downloads the APK inside the app and installs it. A tap on the confirm button first tries
 * AppMarketUtils.gotoMarket. If that returns false, it asks for storage permissions, swaps the
 * buttons for a progress bar and starts an InstallUtils download. The download callback drives the
 * progress bar and then the install-permission check and install. Every dismiss() call tells the
 * caller through UpdateIF.
 */
package com.calrelia.mall.ui.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.maning.updatelibrary.InstallUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.calrelia.mall.R;
import com.calrelia.mall.bean.VersionBean;
import com.calrelia.mall.ui.view.NumberProgressBar;
import com.calrelia.mall.utils.AppMarketUtils;
import com.calrelia.mall.utils.ToastUtil;

import io.reactivex.functions.Consumer;

/**
 * 功能: apk更新弹窗
 **/
public class UpdateDialog extends Dialog {

	/**
	 * Version data read by initView, the click handler and onFail; android_force is compared with
	 * equals, so it must be non-null.
	 */
	VersionBean bean;

	// 关于下载APK
	// 下载完成后的APK路径
	private String apkDownloadPath;
	// 下载回调
	private InstallUtils.DownloadCallBack downloadCallBack;
	/**
	 * Always the Activity given to the constructor, which is why the casts to Activity for
	 * RxPermissions and InstallUtils hold.
	 */
	private Context context;

	private RelativeLayout llParent;
	private ImageView bg;
	private TextView versionTv;
	private TextView tipTv;
	private Button btQueren;
	private TextView noupdateTv;
	private NumberProgressBar npb;
	private UpdateIF updateIF;

	public UpdateDialog(final Activity context, VersionBean bean,
			UpdateIF updateIF) {
		super(context, R.style.CenterDialogStyle);
		this.bean = bean;
		this.context = context;
		this.updateIF = updateIF;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update);
		setCanceledOnTouchOutside(false);
		initView();
	}

	private void initView() {
		npb = (NumberProgressBar) findViewById(R.id.npb);
		llParent = (RelativeLayout) findViewById(R.id.ll_parent);
		bg = (ImageView) findViewById(R.id.bg);
		versionTv = (TextView) findViewById(R.id.versionTv);
		tipTv = (TextView) findViewById(R.id.tipTv);
		btQueren = (Button) findViewById(R.id.bt_queren);
		noupdateTv = (TextView) findViewById(R.id.noupdateTv);

		// Only the value "0" shows the link that closes the dialog; any other value hides it, and
		// outside taps are already disabled.
		if (this.bean.getAndroid_force().equals("0")) {
			noupdateTv.setVisibility(View.VISIBLE);
		} else {
			noupdateTv.setVisibility(View.GONE);
		}

		versionTv.setText(this.bean.getAndroid_version());
		tipTv.setText(this.bean.getAndroid_title());
		// apk下载存储目录：应用私有的缓存目录，别的应用改不了下载好的安装包
		final String APK_SAVE_PATH = context.getCacheDir()
				.getAbsolutePath() + "/calrelia.apk";

		btQueren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检测是否可以跳转应用市场
				boolean boo = AppMarketUtils.gotoMarket(context);
				// A true result from gotoMarket ends the click here; only false falls through to
				// the in-app download.
				if (boo) {
					return;
				}

				// 动态授权获取存储读写权限
				RxPermissions rxPermission = new RxPermissions(
						(Activity) context);
				// RxPermissions emits one Boolean for both permissions together, true only if all
				// of them were granted.
				rxPermission
						.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE)
						.subscribe(new Consumer<Boolean>() {
							@Override
							public void accept(Boolean granted)
									throws Exception {
								if (granted) {
									// 用户同意使用权限
									// 下载
									btQueren.setVisibility(View.GONE);
									// Hiding the confirm button while a download runs keeps a
									// second download from being started; onFail shows it again.
									noupdateTv.setVisibility(View.GONE);
									npb.setVisibility(View.VISIBLE);
									// downloadCallBack is read when the click happens, by which
									// time initView has already assigned it further down.
									InstallUtils
											.with(context)
											.setApkUrl(
													UpdateDialog.this.bean
															.getApp_url())
											.setApkPath(APK_SAVE_PATH)
											.setCallBack(downloadCallBack)
											.startDownload();
								} else {
									// On denial the views stay unchanged, so the user can tap
									// confirm again.
									ToastUtil.showTextToast("没有获取到相关权限，下载失败");
								}
							}
						});
			}

		});

		noupdateTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 下载回调
		downloadCallBack = new InstallUtils.DownloadCallBack() {
			@Override
			public void onStart() {
				// 开始下载
				npb.setProgress(0);
			}

			@Override
			public void onComplete(String path) {
				// 下载完成
				apkDownloadPath = path;
				// Keeping the path in a field lets both install routes below use the same file,
				// whether permission was already granted or was granted from the settings screen.
				npb.setProgress(100);
				// 验证是否对程序打开了可以安装的权限
				InstallUtils.checkInstallPermission((Activity) context,
						new InstallUtils.InstallPermissionCallBack() {
							@Override
							public void onGranted() {
								// 有
								installApk(apkDownloadPath);
							}

							// Without permission to install packages, an alert offers the system
							// setting; "取消" only closes the alert and leaves this dialog at 100%.
							@Override
							public void onDenied() {
								// 没有
								AlertDialog.Builder builder = new AlertDialog.Builder(
										context);
								builder.setTitle("温馨提示");
								builder.setMessage("必须授权才能安装APK，请设置允许安装");
								builder.setNegativeButton(
										"取消",
										null);
								builder.setPositiveButton(
										"设置",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// After the settings screen the grant is checked
												// again, and only a grant then installs.
												InstallUtils.openInstallPermissionSetting(
														(Activity) context,
														new InstallUtils.InstallPermissionCallBack() {
															@Override
															public void onGranted() {
																// apk下载完毕，调用安装
																installApk(apkDownloadPath);
															}

															@Override
															public void onDenied() {
																ToastUtil
																		.showTextToast("安装失败");
															}
														});

											}
										});

								builder.create().show();
							}
						});
			}

			@Override
			public void onLoading(long total, long current) {
				// 更新进度条
				long mProgress = current * 100 / total;
				// Percent from bytes, for example total 2,000,000 and current 500,000 give
				// 500,000*100/2,000,000 = 25. Multiplying before dividing keeps integer precision,
				// and long arithmetic holds large sizes.
				int progress = (int) (mProgress);
				npb.setProgress(progress);
			}

			@Override
			public void onFail(Exception e) {
				// 下载失败
				npb.setVisibility(View.GONE);
				// Restores the state from before the download, showing the close link only under
				// the same android_force rule as initView.
				btQueren.setVisibility(View.VISIBLE);
				if (UpdateDialog.this.bean.getAndroid_force().equals("0")) {
					noupdateTv.setVisibility(View.VISIBLE);
				}
				ToastUtil.showTextToast("下载失败");
			}

			// A cancelled download leaves the progress bar showing and the buttons hidden.
			@Override
			public void cancle() {
				// 下载取消
			}
		};
	}

	/**
	 * 安装apk
	 *
	 * @param apkPath
	 */
	private void installApk(String apkPath) {
		// The install callbacks only show toasts, and the dialog stays open either way.
		InstallUtils.installAPK((Activity) context, apkPath,
				new InstallUtils.InstallCallBack() {

					@Override
					public void onSuccess() {
						ToastUtil.showTextToast("正在安装程序");
					}

					@Override
					public void onFail(Exception e) {
						ToastUtil.showTextToast("安装失败");
					}
				});
	}

	@Override
	public void dismiss() {
		// The listener runs before the window closes, on every dismiss() call, including the close
		// link.
		updateIF.cancle();
		super.dismiss();
	}

	// 操作接口
	public interface UpdateIF {
		void cancle();
	}
}
