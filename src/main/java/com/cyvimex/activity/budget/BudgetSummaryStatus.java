package com.cyvimex.activity.budget;

/**
 * status of a budget summary item
 *
 */
enum BudgetSummaryStatus {
	
	//the budget has not been set yet
	NOT_SET,
	
	//the amount spent is below the budget amount
	BELOW,

	//the amount spent is above the budget amount
	ABOVE
	
}
