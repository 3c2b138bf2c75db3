/*
 * Builds the "me" tab. onCreateView inflates fragment_me, binds the avatar, name, mobile and four
 * order-count badges, and registers this fragment as the click listener for every id in CLICK_IDS.
 * onResume refreshes only while MainApplication.currentView is 3. When logged out (user id -1) it
 * resets the header and hides the badges; otherwise it sends two background CommonTask requests
 * whose callbacks fill the header and the badges. Clicks while logged out open LoginActivity.
 * Otherwise each id opens its screen, and the full list and the four order states go through
 * openBill to AllBillActivity.
 */
package com.soltario.jiangdou.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.UserInfoData;
import com.soltario.jiangdou.model.UserOrderNumberData;
import com.soltario.jiangdou.model.UserOrderNumberResultData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.ui.activity.AllBillActivity;
import com.soltario.jiangdou.ui.activity.CollectionActivity;
import com.soltario.jiangdou.ui.activity.CouponsActivity;
import com.soltario.jiangdou.ui.activity.LoginActivity;
import com.soltario.jiangdou.ui.activity.MoreActivity;
import com.soltario.jiangdou.ui.activity.MyAddressActivity;
import com.soltario.jiangdou.ui.activity.ReturnGoodsAndMoneyActivity;
import com.soltario.jiangdou.ui.activity.SetUpActivity;
import com.soltario.jiangdou.ui.activity.WaitEvaluationActivity;
import com.soltario.jiangdou.view.ExImageViewCirclePerson;

/**
 * “我”页面：用户信息、各状态的订单数量，以及订单、评价、售后、收藏、优惠券、地址、更多和设置的入口。
 * 未登录（用户id为-1）时每个入口都去登录页面。
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

	private View view;
	private ExImageViewCirclePerson user_url;
	private TextView text_user_name, text_user_mobile;
	/**
	 * 待付款、待发货、待收货、待评价的数量角标
	 */
	private TextView[] text_numbers = new TextView[4];
	/**
	 * Every id here must exist in fragment_me, since onRegisterViewAction calls setOnClickListener
	 * on each findViewById result. rel_user has no case in onClick, so once the user is logged in
	 * a tap on it does nothing.
	 */
	private static final int[] CLICK_IDS = { R.id.rel_user, R.id.text_all_bill, R.id.lin_wait_payment,
			R.id.lin_wait_delivery, R.id.lin_wait_get_goods, R.id.lin_wait_evaluation, R.id.text_evaluation,
			R.id.text_return_goods, R.id.text_collection, R.id.text_coupons, R.id.text_my_address, R.id.text_more,
			R.id.text_set_up };

	/**
	 * The framework uses the no-argument constructor when it recreates the fragment.
	 */
	public MeFragment() {
		super();
	}

	public MeFragment(Context context) {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the container adds the returned view itself.
		view = inflater.inflate(R.layout.fragment_me, container, false);
		// onBindView must run first, because onRegisterViewAction and onResume use the views it
		// stores.
		onBindView();
		onInitView();
		onRegisterViewAction();
		return view;
	}

	public void onBindView() {
		user_url = (ExImageViewCirclePerson) view.findViewById(R.id.user_url);
		text_user_name = (TextView) view.findViewById(R.id.text_user_name);
		text_user_mobile = (TextView) view.findViewById(R.id.text_user_mobile);
		text_numbers[0] = (TextView) view.findViewById(R.id.text_number_1);
		text_numbers[1] = (TextView) view.findViewById(R.id.text_number_2);
		text_numbers[2] = (TextView) view.findViewById(R.id.text_number_3);
		text_numbers[3] = (TextView) view.findViewById(R.id.text_number_4);
	}

	public void onInitView() {
	}

	public void onRegisterViewAction() {
		for (int id : CLICK_IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * Fragment_mainActivity also calls this when the tab is shown again. Like the other tabs it
	 * only refreshes while it is the current tab.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Returns early when another tab is current, so resuming while hidden sends no request.
		if (MainApplication.currentView != 3) {
			return;
		}
		// For a logged-out user the header falls back to the default avatar and the login prompt,
		// and all four badges are hidden so no earlier counts stay visible.
		if (MySharePreferenceHelper.getUserId() == -1) {
			user_url.setImageResource(R.drawable.center_person);
			text_user_name.setText("登录/注册");
			text_user_mobile.setText("");
			for (TextView text_number : text_numbers) {
				text_number.setVisibility(View.GONE);
			}
			return;
		}
		// The two requests are independent, and each callback updates only its own views, so the
		// order of their replies does not matter.
		getUserInfo();
		getUserOrderNumber();
	}

	// 获取用户信息
	private void getUserInfo() {
		CommonTask task = new CommonTask(getActivity(), getActivity());
		String[] params = new String[] { "GET_USER_INFO", String.valueOf(MySharePreferenceHelper.getUserId()) };
		// With no progress dialog, the refresh does not block the tab.
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {
				// On failure, the header keeps whatever it showed before.
				if (isSuccess) {
					UserInfoData info = JsonParser.parseData(data, UserInfoData.class);
					// The avatar changes only for a non-empty url that is not the text "null";
					// otherwise the current image stays.
					if (info.picUrl != null && !info.picUrl.equals("") && !info.picUrl.equals("null")) {
						user_url.setImageUrl(info.picUrl);
					}
					text_user_name.setText(info.userName);
					text_user_mobile.setText(info.mobile);
				}
			}
		});
		task.execute(params);
	}

	// 获取各状态的订单数量，为0时不显示角标
	private void getUserOrderNumber() {
		CommonTask task = new CommonTask(getActivity(), getActivity());
		String[] params = new String[] { "GET_USER_ORDER_NUMBER", String.valueOf(MySharePreferenceHelper.getUserId()) };
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					// number1 to number4 fill text_numbers 0 to 3 in the badge order: pending
					// payment, delivery, receipt and review.
					UserOrderNumberResultData results = JsonParser.parseData(data, UserOrderNumberData.class).results;
					int[] numbers = { results.number1, results.number2, results.number3, results.number4 };
					for (int i = 0; i < numbers.length; i++) {
						text_numbers[i].setText(String.valueOf(numbers[i]));
						// For example, counts 2, 0, 1, 0 show the first and third badges with 2
						// and 1 and hide the other two.
						text_numbers[i].setVisibility(numbers[i] > 0 ? View.VISIBLE : View.GONE);
					}
				}
			}
		});
		task.execute(params);
	}

	@Override
	public void onClick(View v) {
		// This check comes before the switch, so while logged out every entry, rel_user included,
		// opens the login page.
		if (MySharePreferenceHelper.getUserId() == -1) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}
		switch (v.getId()) {
		case R.id.text_all_bill:
			openBill(null, null);
			break;
		case R.id.lin_wait_payment:
			// The state codes 1 to 4 follow the same order as the badges.
			openBill("1", "待付款");
			break;
		case R.id.lin_wait_delivery:
			openBill("2", "待发货");
			break;
		case R.id.lin_wait_get_goods:
			openBill("3", "待收货");
			break;
		case R.id.lin_wait_evaluation:
			openBill("4", "待评价");
			break;
		case R.id.text_evaluation:
			// Without an order id WaitEvaluationActivity lists every product still to review; it
			// only loads when it gets extras, hence the empty order_id.
			Intent intentEva = new Intent(getActivity(), WaitEvaluationActivity.class);
			intentEva.putExtra("order_id", "");
			startActivity(intentEva);
			break;
		case R.id.text_return_goods:
			startActivity(new Intent(getActivity(), ReturnGoodsAndMoneyActivity.class));
			break;
		case R.id.text_collection:
			startActivity(new Intent(getActivity(), CollectionActivity.class));
			break;
		case R.id.text_coupons:
			startActivity(new Intent(getActivity(), CouponsActivity.class));
			break;
		case R.id.text_my_address:
			// "0": opened from here, the list only manages the addresses
			Intent intentAddress = new Intent(getActivity(), MyAddressActivity.class);
			intentAddress.putExtra("inMyAddress", "0");
			startActivity(intentAddress);
			break;
		case R.id.text_more:
			startActivity(new Intent(getActivity(), MoreActivity.class));
			break;
		case R.id.text_set_up:
			startActivity(new Intent(getActivity(), SetUpActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 打开订单列表：myState为空时为全部订单（标题可切换状态），否则固定为该状态
	 */
	private void openBill(String myState, String title) {
		Intent intent = new Intent(getActivity(), AllBillActivity.class);
		Bundle bundle = new Bundle();
		// isbillprocess is true only for the full list. For example, openBill("2", "待发货") sends
		// false, "2" and that title.
		bundle.putBoolean("isbillprocess", myState == null);
		bundle.putString("myState", myState);
		bundle.putString("title", title);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
