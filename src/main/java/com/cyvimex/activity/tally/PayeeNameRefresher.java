package com.cyvimex.activity.tally;

 /**
  * Shows the activity's payee name in payeeText, or clears the text when no payee is set.
  */
 class PayeeNameRefresher implements Runnable {
		final TallyTemplateItemClickListener owner;

		 PayeeNameRefresher(TallyTemplateItemClickListener owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			if (this.owner.activity.payee != null) {
				this.owner.activity.payeeText.setText(this.owner.activity.payee
						.getPayeeName());
			} else {
				this.owner.activity.payeeText.setText("");
			}
		}
	}
