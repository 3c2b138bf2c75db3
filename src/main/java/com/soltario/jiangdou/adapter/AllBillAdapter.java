/*
 * Binds a list of OrderResultData orders to list rows and sets each row's status label, logos,
 * amount and action button from the order's status (1 to 7). For status 6 it also uses
 * getStatusTmp. Tapping the header, the image strip or the return-money area opens a detail screen
 * picked by status, through startActivityForResult on the host activity with one request code per
 * status. The action button starts payment, a reminder, a receipt confirmation or an evaluation
 * screen. For payment it shows ZhifuDialog, and the chosen method comes back through
 * clickZhifuItem, with myPosition carrying the row from the button click to that callback. Every
 * click handler first checks connectivity through HttpUtils_2 and only shows a toast when offline.
 */
package com.soltario.jiangdou.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.OrderResultData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.ui.activity.BillCancelActivity;
import com.soltario.jiangdou.ui.activity.BillCompleteActivity;
import com.soltario.jiangdou.ui.activity.BillDeliveryActivity;
import com.soltario.jiangdou.ui.activity.BillDetailsActivity;
import com.soltario.jiangdou.ui.activity.BillEvaluateActivity;
import com.soltario.jiangdou.ui.activity.BillReturnMoneyActivity;
import com.soltario.jiangdou.ui.activity.BillReviewActivity;
import com.soltario.jiangdou.ui.activity.WaitEvaluationActivity;
import com.soltario.jiangdou.utils.BillUtils;
import com.soltario.jiangdou.utils.DateUtils;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.PayWeixinUtils;
import com.soltario.jiangdou.utils.PayZhifuBaoUtils;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.ExImageViewNoAdius;
import com.soltario.jiangdou.view.HoriwrapListView;
import com.soltario.jiangdou.view.dialog.ZhifuDialog;

import java.text.DecimalFormat;
import java.util.List;

public class AllBillAdapter extends BaseAdapter implements PayZhifuBaoUtils.Callback, PayWeixinUtils.Callback,
		ZhifuDialog.Callback {
	private Activity mActivity;
	private LayoutInflater layoutInflater;
	/**
	 * The constructor stores the caller's list reference as is, so the caller and this adapter
	 * share one list, and clickBillItem removes rows from it directly.
	 */
	public List<OrderResultData> lists;
	private Context context;
	/**
	 * Request codes given to startActivityForResult, so the host activity's onActivityResult can
	 * tell which screen returned. Codes 1 to 6 match order statuses 1 to 6. Codes 31 and 32 come
	 * from the action button's evaluation screens. Status 7 opens its screen with startActivity,
	 * so it has no code.
	 */
	private final static int RECODE_1 = 1;
	private final static int RECODE_2 = 2;
	private final static int RECODE_3 = 3;
	private final static int RECODE_3_1 = 31;
	private final static int RECODE_3_2 = 32;
	private final static int RECODE_4 = 4;
	private final static int RECODE_5 = 5;
	private final static int RECODE_6 = 6;
	/**
	 * One loading dialog is shared by all submitOrder calls. Each result callback closes it.
	 */
	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false;
	/**
	 * Row index of the order being paid. The action button sets it for status 1 just before the
	 * payment dialog opens, and clickZhifuItem reads it later, so it must be set before that
	 * callback runs.
	 */
	private int myPosition;
	/**
	 * Formats amounts with exactly two decimals and at least one integer digit. For example, 12.5
	 * becomes "12.50" and 0.5 becomes "0.50".
	 */
	private DecimalFormat df = new DecimalFormat("##0.00");
	private String status;

	/**
	 * The activity starts every screen and shows offline toasts. The context inflates rows and
	 * builds intents.
	 */
	public AllBillAdapter(Context mContext, List<OrderResultData> list,
			String status, Activity activity) {
		this.context = mContext;
		this.lists = list;
		this.mActivity = activity;
		this.status = status;
		this.layoutInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// When lists is null, size() throws and the empty catch leaves count at 0, so an adapter
		// without a list shows no rows instead of crashing.
		int count = 0;
		try {
			count = lists.size();
		} catch (Exception e) {

		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, there is no guard here, so a position outside the list throws from
		// List.get.
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when clickBillItem removes a row.
		return position;
	}

	/**
	 * Suppresses the lint warnings about not using a view holder and about inflating with a null
	 * parent.
	 */
	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A recycled row already carries its ViewHolder in its tag, so views are looked up once
		// per inflated row rather than on every bind.
		if (convertView == null) {
			vh = new ViewHolder();

			convertView = layoutInflater.inflate(
					R.layout.activity_sales_process_content, null);

			vh.hlv = (HoriwrapListView) convertView
					.findViewById(R.id.horizontallistview);
			vh.view_horlistivew = (View) convertView
					.findViewById(R.id.view_horlistivew);
			vh.rel_return_money = (RelativeLayout) convertView
					.findViewById(R.id.rel_return_money);
			vh.lin_top = (LinearLayout) convertView.findViewById(R.id.lin_top);
			vh.iconShop = (ExImageViewNoAdius) convertView
					.findViewById(R.id.icon_shop);
			vh.completed_delete = (ExImageViewNoAdius) convertView
					.findViewById(R.id.completed_delete);
			vh.rel_view = (RelativeLayout) convertView
					.findViewById(R.id.rel_view);
			vh.lin_view_btn_1 = (LinearLayout) convertView
					.findViewById(R.id.lin_view_btn_1);
			vh.lin_view_btn_2 = (LinearLayout) convertView
					.findViewById(R.id.lin_view_btn_2);
			vh.text_btn_1 = (TextView) convertView
					.findViewById(R.id.text_btn_1);
			vh.text_btn_2 = (TextView) convertView
					.findViewById(R.id.text_btn_2);
			vh.text_single_title = (TextView) convertView
					.findViewById(R.id.text_single_title);
			vh.text_single_title_content = (TextView) convertView
					.findViewById(R.id.text_single_title_content);
			vh.complete_logo = (ImageView) convertView
					.findViewById(R.id.complete_logo);
			vh.return_logo = (ImageView) convertView
					.findViewById(R.id.return_logo);
			vh.pro_number = (TextView) convertView
					.findViewById(R.id.pro_number);
			vh.money = (TextView) convertView.findViewById(R.id.money);
			vh.create_time = (TextView) convertView
					.findViewById(R.id.create_time);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();

		}

		// Only types 1 and 2 set the shop icon. For any other type the row keeps whatever icon it
		// had before.
		if (lists.get(position).type == 1) {
			vh.iconShop.setImageResource(R.drawable.icon_shop_special);
		} else if (lists.get(position).type == 2) {
			vh.iconShop.setImageResource(R.drawable.icon_shop_card);
		}
		// If productUrl is null, the NullPointerException stops this block at the count. The catch
		// then shows a count of 0 and hides the image strip for this row.
		try {
			vh.money.setText(String.valueOf(lists.get(position).price));
			vh.pro_number.setText(String
					.valueOf(lists.get(position).productUrl.length));
			vh.hlva = new HorBillImageAdapter(context,
					lists.get(position).productUrl, lists.get(position));

			vh.hlv.setAdapter(vh.hlva);
			vh.hlv.setVisibility(View.VISIBLE);
		} catch (NullPointerException e) {
			vh.pro_number.setText("0");
			vh.hlv.setVisibility(View.GONE);
			Log.e("AllBillAdapter", "productUrl missing", e);
		}

		// Views are recycled, so these reset the optional labels and logos on every bind. Each
		// status branch below then shows only what it needs, and nothing carries over from the
		// order shown in this row before.
		vh.text_single_title.setVisibility(View.GONE);
		vh.completed_delete.setVisibility(View.GONE);
		vh.text_single_title_content.setVisibility(View.VISIBLE);
		vh.complete_logo.setVisibility(View.GONE);
		vh.return_logo.setVisibility(View.GONE);

		// The order's create_time is turned into display text by DateUtils.
		vh.create_time.setText(DateUtils.getDateToLongString(lists
				.get(position).create_time));
		// Status 1 shows only the second button, labelled for payment. Its click opens ZhifuDialog
		// further down.
		if (lists.get(position).status == 1) {
			vh.text_single_title_content.setText("待付款");
			vh.rel_view.setVisibility(View.VISIBLE);

			vh.lin_view_btn_1.setVisibility(View.GONE);
			vh.lin_view_btn_2.setVisibility(View.VISIBLE);
			vh.text_btn_2.setText("去支付");
		} else if (lists.get(position).status == 2) {
			vh.text_single_title_content.setText("待发货");
			// Status 2 sets the reminder label but hides rel_view and both buttons, so the label
			// is not visible here.
			vh.rel_view.setVisibility(View.GONE);
			vh.lin_view_btn_1.setVisibility(View.GONE);
			vh.lin_view_btn_2.setVisibility(View.GONE);
			vh.text_btn_2.setText("催单");
		} else if (lists.get(position).status == 3) {
			vh.text_single_title_content.setText("待收货");
			vh.rel_view.setVisibility(View.VISIBLE);
			vh.lin_view_btn_1.setVisibility(View.GONE);
			vh.lin_view_btn_2.setVisibility(View.GONE);
			vh.text_btn_2.setText("确认收货");
		} else if (lists.get(position).status == 4) {
			vh.text_single_title_content.setText("待评价");
			vh.rel_view.setVisibility(View.VISIBLE);
			vh.lin_view_btn_1.setVisibility(View.GONE);
			vh.lin_view_btn_2.setVisibility(View.VISIBLE);
			vh.text_btn_2.setText("评价晒单");
		} else if (lists.get(position).status == 5) {
			vh.rel_view.setVisibility(View.VISIBLE);
			vh.lin_view_btn_1.setVisibility(View.GONE);
			vh.lin_view_btn_2.setVisibility(View.GONE);
			vh.text_btn_2.setText("再次购买");
			vh.complete_logo.setVisibility(View.VISIBLE);
			vh.completed_delete.setVisibility(View.GONE);
			vh.text_single_title_content.setVisibility(View.GONE);
			if (lists.get(position).isComment == 0) {
				vh.lin_view_btn_2.setVisibility(View.VISIBLE);
				vh.text_btn_2.setText("评价晒单");
			}
		} else if (lists.get(position).status == 6) {
			// Refund rows show backPrice formatted by df, replacing the price set above. For
			// example, a backPrice of 30 shows as "30.00".
			vh.money.setText(df.format(lists.get(position).backPrice));
			vh.rel_view.setVisibility(View.GONE);
			// getStatusTmp picks the refund stage: 1 and 2 show two in-progress texts, and 3 shows
			// the finished text plus return_logo. Any other value leaves the title hidden by the
			// reset above.
			if (lists.get(position).getStatusTmp() == 1) {
				vh.rel_view.setVisibility(View.GONE);
				vh.text_single_title.setText("退款");
				vh.text_single_title_content.setText("退款申请中");
				vh.text_single_title_content.setVisibility(View.VISIBLE);
				vh.text_single_title.setVisibility(View.VISIBLE);
				vh.completed_delete.setVisibility(View.GONE);
				vh.return_logo.setVisibility(View.GONE);
			} else if (lists.get(position).getStatusTmp() == 2) {
				vh.rel_view.setVisibility(View.GONE);
				vh.text_single_title.setText("退款");
				vh.text_single_title_content.setText("退款中");
				vh.text_single_title_content.setVisibility(View.VISIBLE);
				vh.text_single_title.setVisibility(View.VISIBLE);
				vh.completed_delete.setVisibility(View.GONE);
				vh.return_logo.setVisibility(View.GONE);
			} else if (lists.get(position).getStatusTmp() == 3) {
				vh.rel_view.setVisibility(View.GONE);
				vh.text_single_title.setText("退款");
				vh.text_single_title_content.setText("退款完成");
				vh.text_single_title_content.setVisibility(View.VISIBLE);
				vh.text_single_title.setVisibility(View.VISIBLE);
				vh.completed_delete.setVisibility(View.GONE);
				vh.return_logo.setVisibility(View.VISIBLE);
			}

		} else if (lists.get(position).status == 7) {
			// Cancelled orders hide the action area and show only the cancelled text.
			vh.rel_view.setVisibility(View.GONE);
			vh.completed_delete.setVisibility(View.GONE);
			vh.text_single_title_content.setText("已取消");
		}

		// Listeners are rebuilt on each bind so they capture this row's position. They read
		// lists.get(position) when clicked, so they use whatever order sits at that index at click
		// time.
		vh.lin_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (!HttpUtils_2.isConnect(context)) {
					new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
				} else {
					// Shows the raw status number as a long toast on every header tap before
					// navigating.
					Toast.makeText(context,
							"staus" + lists.get(position).status,
							Toast.LENGTH_LONG).show();
					// Status picks the screen and request code. Statuses 1 and 2 also pass isFlag
					// true. Status 6 passes the id under back_id instead of order_id and adds the
					// status.
					if (lists.get(position).status == 1) {
						Intent intent = new Intent(context,
								BillDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("order_id",
								String.valueOf(lists.get(position).id));
						bundle.putBoolean("isFlag", true);
						bundle.putInt("position", position);
						intent.putExtras(bundle);
						mActivity.startActivityForResult(intent, RECODE_1);
					} else if (lists.get(position).status == 2) {
						Intent intent = new Intent(context,
								BillDeliveryActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("order_id",
								String.valueOf(lists.get(position).id));
						bundle.putInt("position", position);
						bundle.putBoolean("isFlag", true);
						intent.putExtras(bundle);
						mActivity.startActivityForResult(intent, RECODE_2);
					} else if (lists.get(position).status == 3) {
						Intent intent = new Intent(context,
								BillReviewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("order_id",
								String.valueOf(lists.get(position).id));
						bundle.putInt("position", position);
						intent.putExtras(bundle);
						mActivity.startActivityForResult(intent, RECODE_3);
					} else if (lists.get(position).status == 4) {
						Intent intent = new Intent(context,
								BillEvaluateActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("order_id",
								String.valueOf(lists.get(position).id));
						bundle.putInt("position", position);
						intent.putExtras(bundle);
						mActivity.startActivityForResult(intent, RECODE_4);
					} else if (lists.get(position).status == 5) {
						Intent intent = new Intent(context,
								BillCompleteActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("order_id",
								String.valueOf(lists.get(position).id));
						bundle.putInt("position", position);
						intent.putExtras(bundle);
						mActivity.startActivityForResult(intent, RECODE_5);
					} else if (lists.get(position).status == 6) {
						Intent intent = new Intent(context,
								BillReturnMoneyActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("back_id",
								String.valueOf(lists.get(position).id));
						bundle.putInt("status", lists.get(position).status);
						bundle.putInt("position", position);
						intent.putExtras(bundle);
						mActivity.startActivityForResult(intent, RECODE_6);
					} else if (lists.get(position).status == 7) {
						Intent intent = new Intent(context,
								BillCancelActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("order_id",
								String.valueOf(lists.get(position).id));
						bundle.putInt("position", position);
						intent.putExtras(bundle);
						mActivity.startActivity(intent);
					}
				}

			}
		});

		// Same status-to-screen mapping as the header, but with no status toast and an explicit
		// guard that does nothing when the list is empty.
		vh.view_horlistivew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!HttpUtils_2.isConnect(context)) {
					new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
				} else {
					if (lists.size() == 0) {
					} else {
						if (lists.get(position).status == 1) {
							Intent intent = new Intent(context,
									BillDetailsActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("order_id",
									String.valueOf(lists.get(position).id));
							bundle.putBoolean("isFlag", true);
							bundle.putInt("position", position);
							intent.putExtras(bundle);
							mActivity.startActivityForResult(intent, RECODE_1);
						} else if (lists.get(position).status == 2) {
							Intent intent = new Intent(context,
									BillDeliveryActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("order_id",
									String.valueOf(lists.get(position).id));
							bundle.putInt("position", position);
							bundle.putBoolean("isFlag", true);
							intent.putExtras(bundle);
							mActivity.startActivityForResult(intent, RECODE_2);
						} else if (lists.get(position).status == 3) {
							Intent intent = new Intent(context,
									BillReviewActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("order_id",
									String.valueOf(lists.get(position).id));
							bundle.putInt("position", position);
							intent.putExtras(bundle);
							mActivity.startActivityForResult(intent, RECODE_3);
						} else if (lists.get(position).status == 4) {
							Intent intent = new Intent(context,
									BillEvaluateActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("order_id",
									String.valueOf(lists.get(position).id));
							bundle.putInt("position", position);
							intent.putExtras(bundle);
							mActivity.startActivityForResult(intent, RECODE_4);
						} else if (lists.get(position).status == 5) {
							Intent intent = new Intent(context,
									BillCompleteActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("order_id",
									String.valueOf(lists.get(position).id));
							bundle.putInt("position", position);
							intent.putExtras(bundle);
							mActivity.startActivityForResult(intent, RECODE_5);
						} else if (lists.get(position).status == 6) {
							Intent intent = new Intent(context,
									BillReturnMoneyActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("back_id",
									String.valueOf(lists.get(position).id));
							bundle.putInt("status", lists.get(position).status);
							bundle.putInt("position", position);
							intent.putExtras(bundle);
							mActivity.startActivityForResult(intent, RECODE_6);
						} else if (lists.get(position).status == 7) {
							Intent intent = new Intent(context,
									BillCancelActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("order_id",
									String.valueOf(lists.get(position).id));
							bundle.putInt("position", position);
							intent.putExtras(bundle);
							mActivity.startActivity(intent);
						}

					}
				}
			}
		});

		// The return-money area reacts only for statuses 1 and 3. Taps for other statuses do
		// nothing.
		vh.rel_return_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!HttpUtils_2.isConnect(context)) {
					new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
				} else {
					if (lists.get(position).status == 1) {
						Intent intent = new Intent(context,
								BillDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("order_id",
								String.valueOf(lists.get(position).id));
						bundle.putBoolean("isFlag", true);
						bundle.putInt("position", position);
						intent.putExtras(bundle);
						mActivity.startActivityForResult(intent, RECODE_1);
					} else if (lists.get(position).status == 3) {
						Intent intent = new Intent(context,
								BillReviewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("order_id",
								String.valueOf(lists.get(position).id));
						bundle.putInt("position", position);
						intent.putExtras(bundle);
						mActivity.startActivityForResult(intent, RECODE_3);
					}
				}
			}
		});

		// The action button's meaning depends on status. Statuses 6 and 7 hit no branch here.
		vh.lin_view_btn_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!HttpUtils_2.isConnect(context)) {
					new ToastUtils(mActivity).showToast("网络不可用，请检查网络是否连接！");
				} else {
					if (lists.get(position).status == 1) {
						// Saved before the dialog opens, because ZhifuDialog reports only the
						// chosen payment item and clickZhifuItem needs this index to find the
						// order.
						myPosition = position;
						ZhifuDialog sign_user = new ZhifuDialog(context,
								AllBillAdapter.this);
						sign_user.setTouchable(true);
						sign_user.setFocusable(true);
						sign_user.setOutsideTouchable(true);
						// The popup is anchored to the tapped button's window at the bottom centre
						// with no offset.
						sign_user.showAtLocation(v,
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					} else if (lists.get(position).status == 2) {
						// Status 2 sends a reminder for the order id through BillUtils.
						BillUtils.addRemind(context, mActivity,
								String.valueOf(lists.get(position).id));
					} else if (lists.get(position).status == 3) {
						// Status 3 confirms receipt on the server first. Only after success does
						// submitOrder open the evaluation screen.
						submitOrder(String.valueOf(lists.get(position).id),
								position);
					} else if (lists.get(position).status == 4) {
						Intent intent = new Intent(context,
								WaitEvaluationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("order_id",
								String.valueOf(lists.get(position).id));
						bundle.putInt("position", position);
						// returnSingle "1" with code 31 is used for orders awaiting evaluation.
						// Status 5 below uses "4" with code 32.
						bundle.putString("returnSingle", "1");
						intent.putExtras(bundle);
						mActivity.startActivityForResult(intent, RECODE_3_1);
					} else if (lists.get(position).status == 5) {
						Intent intent = new Intent(context,
								WaitEvaluationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("order_id",
								String.valueOf(lists.get(position).id));
						bundle.putInt("position", position);
						bundle.putString("returnSingle", "4");
						intent.putExtras(bundle);
						mActivity.startActivityForResult(intent, RECODE_3_2);
					}
				}

			}
		});

		return convertView;
	}

	/**
	 * Shows the shared loading dialog, then runs a CommonTask with the SUBMIT_ORDER action and the
	 * order id. The task's own progress dialog is turned off because loadingDialog is already
	 * showing. On success it opens WaitEvaluationActivity with returnSingle "1" and code 31, like
	 * the status 4 button, but without a position extra. The dialog is closed whether or not the
	 * call succeeds.
	 */
	private void submitOrder(final String order_id, final int position) {

		loadingDialog.showLoadingDialog(context);
		Log.e("order_id", "order_id:" + order_id);
		CommonTask task = new CommonTask(context, mActivity);
		String[] params = new String[] { "SUBMIT_ORDER", order_id };
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String result) {
				if (isSuccess) {
					Intent intent = new Intent(context,
							WaitEvaluationActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("order_id", order_id);
					bundle.putString("returnSingle", "1");
					intent.putExtras(bundle);
					mActivity.startActivityForResult(intent, RECODE_3_1);

				}
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);

			}

		});
		// The request runs asynchronously, so submitOrder returns at once and onResult runs later.
		task.execute(params);
	}

	/**
	 * Holds one inflated row's views so rebinding skips findViewById. hlva is replaced with a new
	 * HorBillImageAdapter on each bind.
	 */
	static class ViewHolder {
		HoriwrapListView hlv;
		HorBillImageAdapter hlva;
		LinearLayout lin_top;
		ExImageViewNoAdius iconShop;
		ExImageViewNoAdius completed_delete;
		RelativeLayout rel_view;
		LinearLayout lin_view_btn_1;
		LinearLayout lin_view_btn_2;
		TextView text_btn_1;
		TextView text_btn_2;
		TextView pro_number;
		TextView money;
		TextView create_time;
		TextView text_single_title;
		TextView text_single_title_content;
		ImageView complete_logo;
		ImageView return_logo;
		View view_horlistivew;
		RelativeLayout rel_return_money;
	}

	/**
	 * Removes the row and refreshes the list. Later rows move up by one, so with five rows,
	 * removing index 2 makes the old index 3 become index 2 for the next bind.
	 */
	@Override
	public void clickBillItem(int position) {
		lists.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public void clickZhifuItem(int item) {
		// The amount is the order's price formatted by df. For example, a price of 99.9 is sent as
		// "99.90". Any item other than 1 or 2 starts no payment.
		String alipayValue = df.format(lists.get(myPosition).price);
		// Item 1 pays through PayWeixinUtils and first saves the row index with
		// MySharePreferenceHelper. Item 2 pays through PayZhifuBaoUtils and passes orderCode instead
		// of id. Both pass this adapter as their callback.
		if (item == 1) {
			MySharePreferenceHelper.setMyPosition(myPosition);
			PayWeixinUtils pay = new PayWeixinUtils(mActivity, alipayValue,
					String.valueOf(lists.get(myPosition).id), "1", myPosition,
					this, context);
			pay.playMyBill();
		} else if (item == 2) {
			PayZhifuBaoUtils pay = new PayZhifuBaoUtils(mActivity, alipayValue,
					lists.get(myPosition).orderCode, "1", myPosition, this);
			pay.playMyBill();
		}
	}
}
