/*
 * Base state whose readDb, load and cacheDb do nothing; subclasses override readDb and supply
 * parser.
 */
package com.jaltero.net;

public abstract class ReadDbState implements WorkThreadState {

	@Override
	public Object readDb() {
		return null;
	}

	@Override
	public Object load() {
		return null;
	}

	@Override
	public void cacheDb(Object o) {

	}

}
