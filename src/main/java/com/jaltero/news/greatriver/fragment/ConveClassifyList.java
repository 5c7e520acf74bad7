/*
 * Holds the twelve convenience-service entries (name, URL, icon) shown in the grid, as one lazily
 * created shared instance. names, urls and icons are parallel arrays read at the same index in
 * init(). init() rebuilds the list with the first entry as type 2 carrying a discount id and the
 * rest as type 1. update() writes server-supplied URLs and the discount id through
 * Util.setSharePreParam, and a following init() reads them back through Util.getSharePreParam, so
 * callers run update and then init.
 */
package com.jaltero.news.greatriver.fragment;

import android.content.Context;

import com.jaltero.news.greatriver.R;
import com.jaltero.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
* 存储便民的分类的名称，URL，ICON的类
*/
public class ConveClassifyList {
	
	public static final String  check_discount     ="查优惠";
	public static final String  check_weather      ="查天气";
	public static final String  check_express      ="查快递";
	public static final String  check_air_ticket   ="查机票";
	public static final String  check_hotel        ="查酒店";
	public static final String  check_train        ="查火车";
	public static final String  check_bus          ="查公交";
	public static final String  check_long_distance="查长途";
	public static final String  check_break_rules  ="查违章";
	public static final String  check_water_rate   ="查水费";
	public static final String  check_social_security   ="查社保";
	public static final String  check_oil 			     ="查加油";

	
	/**
	 * Rebuilt in place by init(); ConveFragment hands this same list object to its grid adapter.
	 */
	List<ConveClassify> list=new ArrayList<ConveClassify>();
	
	static ConveClassifyList conveClassifyList;
	
	
	/**
	 * Field initializers for names, urls and icons run before this body, so init() can already
	 * index them.
	 */
	private ConveClassifyList(Context context) {
		init(context);
	}
	public List<ConveClassify> getList() {
		return this.list;
	}

	public void setList(List<ConveClassify> list) {
		this.list = list;
	}

	/**
	 * These constants also serve as the preference keys for each entry's URL. A server name in
	 * update() must match one exactly to replace that entry's URL.
	 */
	String names[]=new String[]{
			check_discount, 
			check_weather,  
			check_express,  
			check_air_ticket,        
			check_hotel,    
			check_train,    
			check_bus,      
			check_long_distance,     
			check_break_rules,               
			check_water_rate, 
			check_social_security,
			check_oil
	};
	
	/**
	 * Index 0 defaults to null; that entry carries an id instead, set in init().
	 */
	String urls[]=new String[]{
			null,
			"http://weather1.sina.cn/?vt=4",
			"http://203.0.113.28:8040/icity.cd/cd/kuaidi/index.jhtml",//快递
			"http://tools.sina.cn/fly/index?flyType=oneWay&vt=",//机票
			"http://touch.qunar.com/h5/hotel/index",//酒店
			"http://touch.qunar.com/h5/train/?from=touchindex",//火车
			"http://zuoche.com/touch/searincity.jspx?cityname=南昌",//公交
			"http://zuoche.com/touch/transfromcity.jspx",//长途
			"http://city1.jx139.com/X7a0e8861c122079bb13450a6ca897e9/776/0/3/0791/index.php?module=Page&func=TrafficViolationc&op=Search&v=1&urlcategory=3&appid=AP360000000000010067&areacode=360100&portaltype=1&columnid=&accesstype=2&ext=&version=3&usessionid=&resourc",//查违章
			"http://city1.jx139.com/Xbb5edfdfa4edd1c8c5e3ac52992d3d7/776/0/3/0791/index.php?module=Page&func=Waterc&v=1&urlcategory=3&appid=AP360000000000010062&areacode=360100&portaltype=1&columnid=&accesstype=2&ext=&version=3&usessionid=&resourceid=SV360000000122&ba",//查水费
			"http://city1.jx139.com/Xf748867d37bb2f92eb09a2473592df6/776/0/1/0791/index.php?func=CommonBuss&appids=2&v=1&appid=AP360000000000010211&areacode=360100&columnid=&accesstype=2&ext=&version=3&backurl=http://nanchang.wxcs.cn/App/appList",//查社保
			"http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=加油站&l=12&center_rank=1&nb_x=12898111.56&nb_y=3315993.55&c=163/center_name=\ufffd\u04b5\ufffd\u03bb\ufffd\ufffd&has_handle_geo=1&vt=map"//查加油站

	};
	
	
	int icons[]=new int[]{
			R.drawable.check_discount,
			R.drawable.check_weather,
			R.drawable.check_express,
			R.drawable.check_air_ticket,
			R.drawable.check_hotel,
			R.drawable.check_train,
			R.drawable.check_bus,
			R.drawable.check_long_distance,
			R.drawable.check_break_rules,
			R.drawable.check_water_rate,
			R.drawable.check_social_security,
			R.drawable.check_oil
	};

	/**
	 * Not synchronized and created only once. Later calls ignore their context argument, since the
	 * context is used only by the constructor's init().
	 */
	public static ConveClassifyList getInstance(Context context){
		if(conveClassifyList == null){
			conveClassifyList=new ConveClassifyList(context);
		}
		return conveClassifyList;
	}
	
	//初始化list
	public void init(Context context){
		// Clearing first keeps repeated init() calls from appending a second copy of all twelve
		// entries.
		list.clear();
		ConveClassify conveClassify=null;
		// Discount entry: type 2, its URL is looked up by its name with a null fallback, and its
		// id falls back to "10035" until update() stores one.
		conveClassify=new ConveClassify(names[0],Util.getSharePreParam(context, names[0], urls[0]), icons[0],2);
		conveClassify.setId(Util.getSharePreParam(context, "check_discount_id", "10035"));
		list.add(conveClassify);
		
		// Starts at 1 because index 0 was built above with type 2.
		for(int i=1;i<names.length;i++){
			conveClassify=new ConveClassify(names[i],Util.getSharePreParam(context, names[i], urls[i]), icons[i],1);
			list.add(conveClassify);
		}	
	}
	
	//用服务器下发的配置更新本地保存的URL及优惠分类id
	public void update(List<Map<String, Object>> listConveInfor,Context context){
		// Example: a map with type "2" and id "10040" stores "10040" under check_discount_id. A
		// map with type "1", a name equal to check_weather and a url stores that url under the
		// weather key. A name matching no constant is still stored but never read by init().
		for(Map<String, Object> m : listConveInfor){
			String type =(String) m.get("type");
			if(type.equals("2")){
				Util.setSharePreParam(context,"check_discount_id", (String)m.get("id"));
			}else{
				Util.setSharePreParam(context,(String)m.get("name"), (String)m.get("url"));
			}
		}
	}
}
