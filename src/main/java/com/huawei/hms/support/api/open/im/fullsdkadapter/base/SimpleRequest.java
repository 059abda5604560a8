/*
 * Builds a request whose header comes from an API name and a login-dependency flag. Its body is a
 * string-keyed map filled through the builder's named and generic setters.
 */
package com.huawei.hms.support.api.open.im.fullsdkadapter.base;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SimpleRequest extends Request
{
	public Map<String, Object> body_;

	public static class Builder
	{
		private final Map<String, Object> body = new HashMap();
		/**
		 * Defaults to true, so true is passed to ReqHeader unless isDependLogin(false) is called.
		 */
		private boolean isDependLogin = true;
		private String apiName;

		public SimpleRequest build()
		{
			SimpleRequest req = new SimpleRequest();
			req.header_ = new ReqHeader(this.apiName, this.isDependLogin);
			// Copies the entries into a fresh map so that later builder calls do not change a
			// request that is already built. A reused key keeps only its last value:
			// moduleName("a") followed by parameter("moduleName", "b") yields "b".
			Map body = new HashMap();
			for (Iterator iterator = this.body.entrySet().iterator(); iterator.hasNext();)
			{
				Map.Entry e = (Map.Entry)iterator.next();
				body.put(e.getKey(), e.getValue());
			}
			req.body_ = body;
			return req;
		}

		public Builder apiName(String apiName)
		{
			this.apiName = apiName;
			return this;
		}

		public Builder isDependLogin(boolean isDependLogin)
		{
			this.isDependLogin = isDependLogin;
			return this;
		}

		public Builder moduleName(String moduleName)
		{
			this.body.put("moduleName", moduleName);
			return this;
		}

		public Builder packageName(String packageName)
		{
			this.body.put("packageName", packageName);
			return this;
		}

		public Builder parameter(String key, Object value)
		{
			this.body.put(key, value);
			return this;
		}

		public Builder selfModuleName(String selfModuleName)
		{
			this.body.put("selfModuleName", selfModuleName);
			return this;
		}
	}
}
