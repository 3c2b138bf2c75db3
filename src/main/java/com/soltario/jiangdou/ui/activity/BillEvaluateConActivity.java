/*
 * Views are found in onBindView, filled from the intent extras in onInitView and given click
 * listeners in onRegisterViewAction. onCreate keeps this order because both later steps use the
 * views that onBindView finds. Submit checks the text, packs the form into a positional String
 * array for CommonTask and waits for its callback, which acts only on success. On failure the
 * callback does nothing and the screen stays open.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.NoComProResData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.ExImageView;

/**
 * 评价一件商品：总体评价（好评、中评、差评），送货速度、服务态度、商品安全的星级，评价内容，是否匿名。
 * Opened by WaitEvaluationAdapter for a result; after a successful submit it returns isEvaluate
 * and the row position so WaitEvaluationActivity can drop that row.
 */
public class BillEvaluateConActivity extends BaseActivity implements View.OnClickListener {

	private ImageView charging_back;
	private ExImageView eva_image;
	private TextView text_pro_name, text_submit;
	private RadioGroup radio_appraise;
	private RatingBar rating_send_speed, rating_service, rating_goods_safety;
	private EditText edit_content;
	private CheckBox check_anonymous;
	private NoComProResData noComProResData;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_evaluate_con);

		onBindView();
		onInitView();
		onRegisterViewAction();
	}

	@Override
	public void onBindView() {
		charging_back = (ImageView) findViewById(R.id.charging_back);
		eva_image = (ExImageView) findViewById(R.id.eva_image);
		text_pro_name = (TextView) findViewById(R.id.text_pro_name);
		radio_appraise = (RadioGroup) findViewById(R.id.radio_appraise);
		rating_send_speed = (RatingBar) findViewById(R.id.rating_send_speed);
		rating_service = (RatingBar) findViewById(R.id.rating_service);
		rating_goods_safety = (RatingBar) findViewById(R.id.rating_goods_safety);
		edit_content = (EditText) findViewById(R.id.edit_content);
		check_anonymous = (CheckBox) findViewById(R.id.check_anonymous);
		text_submit = (TextView) findViewById(R.id.text_submit);
	}

	@Override
	public void onInitView() {
		Bundle bundle = getIntent().getExtras();
		// Both extras are required: without a Bundle or without noComProResData, these lines throw
		// on null before anything is shown.
		noComProResData = (NoComProResData) bundle.getSerializable("noComProResData");
		position = bundle.getInt("position");
		// A picUrl holding the text "null" is treated like a missing one, so no load starts and
		// the image view stays as inflated.
		if (noComProResData.productVO.picUrl != null && !noComProResData.productVO.picUrl.equals("")
				&& !noComProResData.productVO.picUrl.equals("null")) {
			eva_image.setImageUrl(noComProResData.productVO.picUrl);
		}
		text_pro_name.setText(noComProResData.productVO.name);
	}

	@Override
	public void onRegisterViewAction() {
		charging_back.setOnClickListener(this);
		text_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charging_back:
			finish();
			break;
		case R.id.text_submit:
			addProductComment();
			break;
		}
	}

	// 提交评价：总体评价好评、中评、差评发送5、3、1（评价列表只认这三级），其余星级为1到5
	private void addProductComment() {
		String content = edit_content.getText().toString().trim();
		// Text of only spaces trims to empty and also blocks the submit.
		if (content.equals("")) {
			new ToastUtils(this).showToast("请填写评价内容");
			return;
		}
		CommonTask task = new CommonTask(this, this);
		// Element 0 picks the request and the rest are read by position: overall rating, content,
		// then the delivery, service and safety stars, the anonymous flag "1" or "0", product id,
		// user id and order id. The overall rating is the checked radio button's tag, so the
		// layout must check one by default; with none checked the id is -1, findViewById returns
		// null and this line throws.
		String[] params = new String[] { "ADD_PRO_COM",
				(String) findViewById(radio_appraise.getCheckedRadioButtonId()).getTag(), content, star(rating_send_speed),
				star(rating_service), star(rating_goods_safety), check_anonymous.isChecked() ? "1" : "0",
				String.valueOf(noComProResData.productVO.id), String.valueOf(MySharePreferenceHelper.getUserId()),
				String.valueOf(noComProResData.order_id) };
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					new ToastUtils(BillEvaluateConActivity.this).showToast("评价成功");
					Intent intent = new Intent();
					intent.putExtra("isEvaluate", true);
					// The position is echoed back unchanged so the caller can tell which row was
					// evaluated.
					intent.putExtra("position", position);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		task.execute(params);
	}

	private String star(RatingBar ratingBar) {
		// Half stars are cut off and zero is raised to 1, so 0 gives "1", 3.5 gives "3" and 5
		// gives "5".
		return String.valueOf(Math.max(1, (int) ratingBar.getRating()));
	}
}
