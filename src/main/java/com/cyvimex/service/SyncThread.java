/*
 * Runs SyncService.doSync on a separate thread once start is called.
 */
package com.cyvimex.service;

class SyncThread extends Thread{
	final SyncService service;
	SyncThread(SyncService service){
		this.service = service;
	}
	@Override
	public void run(){
		this.service.doSync();
	}
}
