package com.cyvimex.activity.flow;

/**
 * Current detail mode: ACCOUNT_DETAIL - 账户明细, IN_EX_DETAIL - 收支明细, TO_RECV - 应收明细,
 * TO_PAY - 应付明细.
 */
public enum DetailMode {
  /**
   * The order matters: TabSelectListener maps tab rows 0 to 3 to these constants in this order.
   */
  ACCOUNT_DETAIL,
  IN_EX_DETAIL,
  TO_RECV,
  TO_PAY
}
