/*
 * Declares a one-method contract for anything that supplies a list of Video objects.
 */
package com.jaltero.blpt.local.video;

import java.util.ArrayList;

public interface AbstructProvider {
	ArrayList<Video> getList();
}
