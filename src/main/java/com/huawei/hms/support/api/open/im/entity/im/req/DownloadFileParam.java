/*
 * Holds the parameters of a file download request, which is built only through the nested Builder
 * and validated in the constructor. A build() call therefore either returns an object that passed
 * the checks or throws IMException. The builder's defaults are photoType 0 and encryptFlag false,
 * and its string fields default to null. Four of the six fields are final, but filePath and
 * storagePath have setters that change them without rerunning the checks.
 */
package com.huawei.hms.support.api.open.im.entity.im.req;

import android.text.TextUtils;

import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.support.api.open.im.exception.CommonException;
import com.huawei.hms.support.api.open.im.exception.IMException;
import com.huawei.hms.support.api.open.im.impl.JsonBean;

public class DownloadFileParam extends JsonBean
{
	private final String groupId_;
	private final String url_;
	private String filePath_;
	private final String encryptFlag_;
	private final int photoType_;
	private String storagePath_;
	
	DownloadFileParam(Builder builder) throws IMException
	{
		this.photoType_ = builder.photoType;
		this.groupId_ = builder.groupId;
		this.url_ = builder.url;
		this.filePath_ = builder.filePath;
		// The boolean is kept as the text "true" or "false", so getEncryptFlag returns a String,
		// not a boolean.
		this.encryptFlag_ = builder.encryptFlag ? "true" : "false";
		this.storagePath_ = builder.storagePath;
		// Runs after every field is assigned, because the checks read the instance fields rather
		// than the builder.
		checkNecessaryParam();
	}

	private void checkNecessaryParam() throws IMException
	{
		// One exception object carries the INVALID_PARAM code and message. Each failed check
		// appends its reason to that message and throws at the first failure, so only one reason
		// is ever reported.
		IMException exception = new IMException(ErrorCode.INVALID_PARAM);

		// Accepts 0 to 3 inclusive: photoType 3 passes, while -1 or 4 is rejected.
		if((this.photoType_ < 0) || (this.photoType_ > 3))
		{
			exception.setErrorMsg(exception.getErrorMsg() + " photoType is invalid.");
			throw exception;
		}

		if(TextUtils.isEmpty(this.url_))
		{
			exception.setErrorMsg(exception.getErrorMsg() + " url is null.");
			throw exception;
		}

		// Only one of the two destinations is required; the check fails only when both are null or
		// empty.
		if(TextUtils.isEmpty(this.filePath_) && TextUtils.isEmpty(this.storagePath_))
		{
			exception.setErrorMsg(exception.getErrorMsg() + " both filePath and storagePath is null.");
			throw exception;
		}
	}

	public String getEncryptFlag()
	{
		return this.encryptFlag_;
	}

	public String getFilePath()
	{
		return this.filePath_;
	}

	public String getGroupId()
	{
		return this.groupId_;
	}

	public int getPhotoType()
	{
		return this.photoType_;
	}

	public String getStoragePath()
	{
		return this.storagePath_;
	}

	public String getUrl()
	{
		return this.url_;
	}

	public void setFilePath(String filePath)
	{
		this.filePath_ = filePath;
	}

	public void setStoragePath(String storagePath_)
	{
		this.storagePath_ = storagePath_;
	}

	public static class Builder
	{
		private String groupId;
		private String url;
		private boolean encryptFlag = false;
		private String filePath;
		private int photoType = 0;
		private String storagePath;

		public DownloadFileParam build() throws IMException
		{
			return new DownloadFileParam(this);
		}

		public Builder encryptFlag(boolean encryptFlag)
		{
			this.encryptFlag = encryptFlag;
			return this;
		}

		public Builder filePath(String filePath)
		{
			this.filePath = filePath;
			return this;
		}

		public Builder groupId(String groupId)
		{
			this.groupId = groupId;
			return this;
		}

		public Builder photoType(int photoType)
		{
			this.photoType = photoType;
			return this;
		}

		public Builder storagePath(String storagePath)
		{
			this.storagePath = storagePath;
			return this;
		}

		public Builder url(String url)
		{
			this.url = url;
			return this;
		}
	}
}
