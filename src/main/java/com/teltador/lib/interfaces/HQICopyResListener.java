/*
 * Tells HQGameLib or a test whether a resource copy succeeded.
 */
package com.teltador.lib.interfaces;

//资源复制结果, 在主线程回调
public interface HQICopyResListener
{
	void onCopySuccess();

	void onCopyFail();
}
