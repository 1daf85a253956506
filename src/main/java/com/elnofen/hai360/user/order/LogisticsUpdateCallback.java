/*
 * Applies a refreshed order reply to LogisticsLogActivity. Only the first order in the list is
 * used: its progress status moves the step adapter, its progress beans replace the activity's log
 * list, and the whole reply is broadcast so other screens can update. An empty order list or a
 * failed reply only shows a toast.
 */
package com.elnofen.hai360.user.order;

import android.content.Intent;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.OrderListResultBean;

class LogisticsUpdateCallback implements RequestSender.Callback {

	final LogisticsLogActivity activity;

	LogisticsUpdateCallback(LogisticsLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean result) {

		// The progress dialog closes first, whatever the outcome.
		activity.dismissProgress();

		if (result.isSucceed()) {

			OrderListResultBean resultbean = (OrderListResultBean) result;
			if (!resultbean.orderBeans.isEmpty()) {

				// 更新orderlist item的物流状态
				if (activity.mLogisticsProgressAdapter != null) {
					// The step adapter may not exist yet, so the step update is skipped when it is
					// null, and the log list is still refreshed.
					activity.mLogisticsProgressAdapter.updateCurrentStep(resultbean.orderBeans
							.get(0).logisticses_progress_status);
				}

				// The list is cleared in place instead of being replaced, so any holder of this
				// list object sees the new items once notifyDataSetChanged runs.
				activity.mOrderProgressBeans.clear();
				activity.mOrderProgressBeans.size();
				int size = resultbean.orderBeans.get(0).logisticses_result_bean.orderProgressBeans
						.size();
				for (int i = 0; i < size; i++) {
					activity.mOrderProgressBeans.add(resultbean.orderBeans.get(0).logisticses_result_bean.orderProgressBeans
							.get(i));
				}
				activity.mLogisticsLogAdapter.notifyDataSetChanged();

				// The reply goes out as an "order" extra on the action "extra_logictics_update"
				// and reaches only receivers registered for that exact action string.
				Intent data = new Intent();
				data.putExtra("order", resultbean);
				data.setAction("extra_logictics_update");
				activity.sendBroadcast(data);
			}
			else {
				App.showShortToast("更新物流数据失败,请稍后再试");
			}
		}
		else {
			App.showShortToast("更新物流数据失败,请稍后再试");
		}
	}
}
