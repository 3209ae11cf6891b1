package com.cyvimex.activity.budget;

/**
 * status of a budget item in BudgetActivity
 *
 */
enum BudgetItemStatus {
	
	//if a budget item is in this status, its budget has not been set yet
	NOT_SET,
	
	//if a budget item is in this status, its progress bar is partially filled, and indicate how much money is left when compared to budget amount
	BELOW,

	//if a budget item is in this status, its progress bar is full, and indicate how much money is over when compared to budget amount
	ABOVE
	
}
