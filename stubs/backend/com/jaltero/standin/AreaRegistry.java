/* Part of the stand-in backend (see Backend): registers each area's routes. */
package com.jaltero.standin;

class AreaRegistry {
	static void registerAll(Backend b) {
		NewsApi.register(b);
		UserApi.register(b);
		ActivityApi.register(b);
		ReportApi.register(b);
		HybridApi.register(b);
	}
}
