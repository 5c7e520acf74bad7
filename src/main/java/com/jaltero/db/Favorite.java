/*
 * Plain holder for one favorite news item, filled through the constructor or setters and read by
 * DbFavorite.insert.
 */
package com.jaltero.db;

public class Favorite {
	private String _title;
	/**
	 * Not written by DbFavorite.insert, so it isn't stored there.
	 */
	private String _url;
	private String _news_id;
	private String _image_url;
	private int  _type;
	private int _channel_type;
	
	public int get_channel_type() {
		return _channel_type;
	}

	public void set_channel_type(int _channel_type) {
		this._channel_type = _channel_type;
	}
	
	public Favorite(){};

	/**
	 * Argument order is title, id, url, then image url; id goes to _news_id.
	 */
	public Favorite(String title,String id,String url,String image_url,int type,int channel_type){
		_title = title;
		_url = url;
		_news_id = id;
		_image_url = image_url;
		_type = type;
		_channel_type = channel_type;
	}
	
	public int get_type() {
		return _type;
	}

	public void set_type(int _type) {
		this._type = _type;
	}
	
	public String get_image_url() {
		return _image_url;
	}

	public void set_image_url(String _image_url) {
		this._image_url = _image_url;
	}
	public void setTitle(String title){
		_title = title;
	}
	public void setUrl(String url){
		_url = url;
	}
	public void setNewsID(String id){
		_news_id = id;
	}
	public String getTitle(){
		return _title;
	}
	public String getUrl(){
		return _url;
	}
	public String getNewsID(){
		return _news_id;
	}
	
}
