/*
 * Process-wide registry of the stores keyed 1, 2 and 4, built once with the first Context passed
 * to a(Context); later Contexts are ignored. a() caches the first valid record found, and
 * a(MidInfo) pushes a record to every store.
 */
package com.tencent.mid.store;

import android.content.Context;

import com.tencent.a.a.MidInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class f {

	private static f instance = null;
	private Map a = null;
	private MidInfo c = null;

	private f(Context paramContext) {
		this.a = new HashMap(3);
		this.a.put(Integer.valueOf(1), new d(paramContext));
		this.a.put(Integer.valueOf(2), new b(paramContext));
		this.a.put(Integer.valueOf(4), new c(paramContext));
	}

	public static synchronized f a(Context paramContext) {
		if (instance == null)
			instance = new f(paramContext);
		return instance;
	}

	public MidInfo a() {
		// Reads again whenever the cache is empty or invalid, so a failed lookup is retried on the
		// next call.
		if ((this.c == null) || (!this.c.b())) {
			this.c = a(new ArrayList(Arrays.asList(new Integer[] { Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4) })));
		}
		return this.c;
	}

	public MidInfo a(List list) {
		if ((list == null) || (list.size() == 0)) {
			return null;
		}
		Iterator localIterator = list.iterator();

		while (true) {
			e localStore;
			MidInfo localMidInfo;
			if (localIterator.hasNext()) {
				localStore = (e) this.a.get(localIterator.next());

				if (localStore == null)
					continue;
				localMidInfo = localStore.f();

				if (localMidInfo == null)
					continue;
				// Stores are tried in list order and the first record passing b() wins; e.g. if
				// store 1 is unavailable and store 2's record is invalid, store 4's record is
				// returned.
				if (localMidInfo.b())
					return localMidInfo;
			} else {
				return null;
			}
		}
	}

	public void a(MidInfo paramMidInfo) {
		// Writes happen only when the new record's flag is set or the cached ID is missing or
		// fails the helper check; the cache itself is left unchanged.
		if ((paramMidInfo.a()) || (this.c == null)
				|| (!(com.tencent.a.c.b.c(this.c.d())))) {
			Iterator localIterator = this.a.entrySet().iterator();

			while (localIterator.hasNext()) {
				Map.Entry localEntry = (Map.Entry) localIterator.next();
				((e) localEntry.getValue()).a(paramMidInfo);
			}
		}
	}
}
