/*
 * Stand-in for ShareSDK's Platform: a share target, known by its name, and the content
 * (ShareParams) shared to it.
 */
package cn.sharesdk.framework;

public class Platform {

	private final String mName;

	public Platform(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public static class ShareParams {

		private String mTitle;
		private String mText;
		private String mUrl;

		public String getTitle() {
			return mTitle;
		}

		public void setTitle(String title) {
			mTitle = title;
		}

		public String getText() {
			return mText;
		}

		public void setText(String text) {
			mText = text;
		}

		public String getUrl() {
			return mUrl;
		}

		public void setUrl(String url) {
			mUrl = url;
		}
	}
}
