/*
 * Event bean that carries one volume-key boolean, read with isTurnVolumeKey, alongside its tag
 * constant.
 */
package com.brabedex.doufu.event;

public class EventBusReadVolumeKey extends BaseEventBusBean {

	public static final String tag = "tag_read_volume_key";
	private boolean isTurnVolumeKey;

	public boolean isTurnVolumeKey() {
		return isTurnVolumeKey;
	}

	public void setTurnVolumeKey(boolean isTurnVolumeKey) {
		this.isTurnVolumeKey = isTurnVolumeKey;
	}
}
