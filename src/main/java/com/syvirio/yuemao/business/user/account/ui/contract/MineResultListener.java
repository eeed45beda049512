/*
 * Callback reporting whether the account summary request succeeded, plus its result.
 */
package com.syvirio.yuemao.business.user.account.ui.contract;

import com.syvirio.yuemao.business.user.account.entity.MineResultModel;

public interface MineResultListener {

    void onMineResult(boolean success, MineResultModel data);
}
