/*
 * Static helpers shared across the game: a list of character professions, the story dialogue
 * grouped by chapter, a delayed callback, mapping JSON onto beans, progress titles, date
 * formatting, splitting reward strings and rounding. getObjectByMap drives the JSON path. For each
 * key it looks up the public field of that name, finds the setter "set" + initcap(key) that takes
 * the field's type, converts the value with get, and calls the setter only when the result is
 * non-null. Both getDateFormat overloads share the static format instance.
 */
package org.evdevel.ssfm.utils;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
	public static String[] profession={"剑侠","仙童","蛇女","巫女"}; 
	/**
	 * Output looks like "2016-03-07", with zero-padded month and day and no time part.
	 */
	public static SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-dd");
	//剧情对话
	public static String[][][] talkPanel={
		{
			{"剑圣","剑圣:眼看已经有一个多月没有放晴了,六芒星阵即将被催动,看来又有一场浩劫要降落人间了"},
			{"巫女","巫女:魔尊欲蚕食人类领地,已布下六大结界,若不能将其破除,人类必将面临灭顶之灾."},
			{"仙童","仙童:哇哈哈,真想见识一下,难道这魔尊有三头六臂不成?"},
			{"蛇女","蛇女:小仙童,你可千万别大意.如今西北方向已被魔界所控制,黑暗结界已然生成,我们还是赶快前去看看吧,只怕百姓已然身处水深火热之中!"}
		},
		{
			{"剑圣","剑圣:此行真是凶险之极!没想到城市与村庄已沦为火海."},
			{"蛇女","蛇女:这次多亏剑圣哥哥的御剑术出神入化,蜀山剑派的武功果然不可小觑!"},
			{"仙童","仙童:那当然,我们蜀山是百年老字号,灵枢格中还陈列着四大神兵呢!"},
			{"巫女","巫女:哦?是什么样的兵器?"},
			{"仙童","仙童:嘻嘻,一为七星龙渊宝剑,二为淬毒吴钩、三为虚空神杖,四为魔笛长相忆.只有至高灵力之人才能驾驭哦!"},
			{"蛇女","蛇女:虽然很想一睹神兵风采,可我们现在必须要去下一个地方了."},
			{"巫女","不错,东南方青色光芒愈盛,我们赶快去将青芒结界破坏掉吧!"}
		},
		{
			{"剑圣","没想到蔓藤植物如此可怕,偌大一所城市竟然完全被绿色植物覆盖了."},
			{"蛇女","蛇女:幸而我们来的及时....咦?"},
			{"剑圣","剑圣:怎么了?"},
			{"蛇女","蛇女:我们已经走了这么久了,天空还是如此漆黑,实在古怪!"},
			{"巫女","巫女:啊,莫不是我们已入了星芒结界?"},
			{"仙童","仙童:你们看,天空只有明亮的星辰,却未看见月亮,这定然是星芒结界无疑了!"},
			{"剑圣","剑圣:听,好像有人在哭,我们快前去看看!"}
			
		},
		{
			{"仙童","仙童:快看,天空要放晴了呢!"},
			{"巫女","巫女:总算没有白白辛苦......"},
			{"剑圣","剑圣:......不对.总感觉......"},
			{"蛇女","蛇女:怎么了?"},
			{"剑圣","剑圣:糟了!这是一个陷阱,虽然我们破除了星芒结界,却在无意中开启了曜芒之印."},
			{"仙童","仙童:哎呀呀,天空忽然变得好亮好刺眼呀!"},
			{"蛇女","蛇女:再这样下去,植物枯死、水源枯竭、土地龟裂,恐怕再也无法挽救了!"},
			{"巫女","巫女:结界的照门在西南方,我们快乘坐骑速速前去吧!"}
			
		},
		{
			{"剑圣","剑圣:咳咳......咳咳咳......"},
			{"蛇女","蛇女:剑圣大哥!你还好吧?"},
			{"巫女","巫女:这该死的狐妖,竟然想和我们同归于尽!多亏剑圣大哥机警!"},
			{"仙童","仙童:哎呀呀,天空中电闪雷鸣好可怕哦,听说洛阳的牡丹在一夜之间凋谢,大家都说这是不祥之兆!"},
			{"剑圣","剑圣:洛阳西郊正是上古神兽饕餮守护的红芒结界所在之处.一旦结界启动,只怕妖魔将横行世间,我们快去看看吧!"}
		},
		{
			{"???","???:可恶......"},
			{"仙童","仙童:咦,你们可有听到什么声音?"},
			{"巫女","巫女:那声音忽远忽近,让人分辨不清到底在何处."},
			{"剑圣","剑圣:剑圣：我们已击毁了五个结界,第六个结界被布于京都的上空。京都被铺天盖地的植物所覆盖,这正是魔尊布下的最后一道防线。如果我们能破除青芒结界,魔尊的力量必然大损！"},
			{"蛇女","蛇女:只是封印魔尊要冒极大的风险......很可能......我们最后都无法活着出来!"},
			{"仙童","仙童:嘻嘻,这有何可怕,人生在世,总要轰轰烈烈一回才好!"},
			{"???","???:哼哼哼.区区人类,竟也敢痴心妄想!"},
			{"剑圣","\t剑圣:魔尊?!大家小心!"}
		}
		
	};
	
	/**
	 * Sleeps for time milliseconds on a new thread, then runs runnable on that same thread, not
	 * the caller's. A null runnable starts no thread at all. If the sleep is interrupted, the
	 * stack trace is printed and runnable still runs, only earlier.
	 */
	public static void Delay(final int time ,final Runnable runnable){
		if(runnable!=null){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(time);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runnable.run(); 
				}
			}).start();
		}
	}
	
	/**
	 * 將json對象轉換爲Java對象
	 * 
	 * @param json
	 *            json對象
	 * @param key
	 *            json鍵值
	 * @param type
	 *            json鍵對應的Java類型
	 * 
	 * @return Java實例 return null 類型轉換失敗 return Object其他
	 * 
	 * @throws Exception
	 *             if some of arguments were null
	 */
	private static Object get(JSONObject json, String key, Class<?> type)
			throws Exception {
		// Any null argument throws a bare Exception, which getObjectByMap catches and prints.
		if (type == null || json == null || key == null)
			throw new Exception();
		Object value = null;
		// A missing or blank key never reaches the typed parsing below. String targets get null,
		// which the caller treats as "do not set", BigDecimal gets zero, int, Integer, long, float
		// and double get the Integer 0, and every other type gets null as well.
		if (json.isNull(key) || json.getString(key).trim().equals("")) {
			if (type.equals(String.class))
				value = null;
			else if(type.equals(BigDecimal.class)){
				value = new BigDecimal(0);
			}else if(type.equals(int.class) || type.equals(Integer.class) || type.equals(long.class)
					|| type.equals(float.class) || type.equals(double.class)) value = 0;
			return value;
		}
		// Any conversion failure below returns null, so the caller skips the setter and the field
		// keeps its default.
		try {
			// 字符串
			if (type.equals(String.class)) {
				value = json.getString(key);
			}
			// 浮點
			else if (type.equals(Float.class) || type.equals(float.class)) {
				// Read as a double and narrowed to float, so precision beyond float is lost.
				value = (float) json.getDouble(key);
			}
			// 長整型
			else if (type.equals(Long.class) || type.equals(long.class)) {
				value = json.getLong(key);
			}
			// 整型
			else if (type.equals(Integer.class) || type.equals(int.class)) {
				value = json.getInt(key);
			}
			// 布爾
			else if (type.equals(Boolean.class) || type.equals(boolean.class)) {
				value = json.getBoolean(key);
			}
			// 字節
			else if (type.equals(Byte.class) || type.equals(byte.class)) {
				// The cast keeps only the low 8 bits, so 300 becomes 44.
				value = (byte) json.getInt(key);
			}
			// 字符
			else if (type.equals(char.class) || type.equals(Character.class)) {
				// Only the first character is kept: "abc" gives 'a'.
				value = json.getString(key).charAt(0);
			}
			// 高精度浮點
			else if (type.equals(BigDecimal.class)) {
				value = new BigDecimal(json.getString(key));
			}
			// 高精度整型
			else if (type.equals(BigInteger.class)) {
				value = new BigInteger(json.getString(key));
			}
			// 時間戳
			else if (type.equals(Timestamp.class)) {
				// Expects the JDBC form yyyy-mm-dd hh:mm:ss[.fffffffff]. Any other text throws
				// IllegalArgumentException, which the catch turns into null.
				value = Timestamp.valueOf(json.getString(key));
			} else if(type.equals(List.class)){
				// Every List-typed field is filled as a list of Integer, each element read with
				// getInt, whatever the field's declared element type.
				value = new ArrayList<Integer>();
				JSONArray array = json.getJSONArray(key);
				for(int i = 0;i<array.length();i++){
					((List<Integer>)value).add(array.getInt(i));
				}
			}
			// 其他錯誤
			else
				value = null;
		} catch (Exception e) {
			return null;
		}
		return value;
	}
	
	/**
	 * 获取称号
	 */
	public static void getChenghao(int chapter,int typeId,Label label){
		// Picks the first band whose upper bound is above chapter: 300 gives 少年英雄 because 250 ≤
		// 300 < 310. Values 610 to 680 give 忘仙客, except exactly 680 with typeId 6, which gives
		// 降魔天尊. Above 680 no branch matches and the label keeps its previous text.
		if(chapter<120){
			label.setText("称号:初入江湖");
		}else if(chapter<150){
			label.setText("称号:江湖小虾米");
		}else if(chapter<210){
			label.setText("称号:神勇小白鼠");
		}else if(chapter<250){
			label.setText("称号:卫道之士");
		}else if(chapter<310){
			label.setText("称号:少年英雄");
		}else if(chapter<350){
			label.setText("称号:蜀山侠士");
		}else if(chapter<410){
			label.setText("称号:逍遥散人");
		}else if(chapter<450){
			label.setText("称号:鬼见愁");
		}else if(chapter<510){
			label.setText("称号:一代宗师");
		}else if(chapter<610){
			label.setText("称号:仙人指路");
		}else if(chapter==680&&typeId == 6){
			label.setText("称号:降魔天尊");
		}else if(chapter<=680){
			label.setText("称号:忘仙客");
		}
	}
	
	/**
	 * Same ladder as getChenghao, returning the title without the prefix. Above 680 it returns the
	 * initial empty string.
	 */
	public static String getChenghaoString(int chapter,int typeId){
		String label = "";
		if(chapter<120){
			label = "初入江湖";
		}else if(chapter<150){
			label= "江湖小虾米";
		}else if(chapter<210){
			label = "神勇小白鼠";
		}else if(chapter<250){
			label = "卫道之士";
		}else if(chapter<310){
			label = "少年英雄";
		}else if(chapter<350){
			label = "蜀山侠士";
		}else if(chapter<410){
			label = "逍遥散人";
		}else if(chapter<450){
			label = "鬼见愁";
		}else if(chapter<510){
			label = "一代宗师";
		}else if(chapter<610){
			label = "仙人指路";
		}else if(chapter==680&&typeId == 6){
			label = "降魔天尊";
		}else if(chapter<=680){
			label = "忘仙客";
		}
		return label;
	}
	
	/**
	 * 将毫秒转化为年月日
	 * @param timeMillis 毫秒
	 * @return 日期
	 */
	public static String getDateFormat(long timeMillis){
		// Interprets the millis in the default time zone before formatting.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		return format.format(c.getTime());
	}
	
	public static String getDateFormat(Date date){
		return format.format(date);
	}
	
	/**
	 * 获得json数据
	 */
	public static Object getObjectByList(JSONArray array, Class<?> type) throws Exception {
		List<Object> list = new ArrayList<Object>();
		// Each element must be a JSON object and is converted separately, so one bad element
		// yields a partly filled or null bean rather than stopping the list.
		for(int i =0;i<array.size();i++){
			list.add(getObjectByMap(array.getJSONObject(i), type));
		}
		return list;
	}
	
	/***
	 * 將json對象轉換爲Java對象
	 * 
	 * @param json
	 *            json對象
	 * @param type 目標類
	 */
	@SuppressWarnings("unchecked")
	public static Object getObjectByMap(JSONObject json, Class<?> type) {
		Iterator iterator = json.keys();
		Object instance = null;
		try {
			// The type needs an accessible no-arg constructor. If construction fails, null is
			// returned. A failure on a later key stops the loop, so keys after it are not set.
			instance = type.newInstance();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				// 过滤基本信息
				if (key.equals("messagetype") || key.equals("from"))
					continue;
				// getField finds only public fields, and the key must match the field name
				// exactly. An unknown key throws NoSuchFieldException and ends the mapping for the
				// remaining keys.
				Field filed = type.getField(key);
				// The setter must take exactly the field's type, so a field "level" of type int
				// needs setLevel(int).
				Method method = type.getMethod("set" + initcap(key), filed.getType());
				Object value = get(json, key, filed.getType());
				if (value != null) {
					method.invoke(instance, value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

	// 每5个字符为一项奖励
	public static List<String> getjiangli(String jiangli) {
	   List<String> list = new ArrayList<String>();
	   // Fewer than 5 trailing characters are dropped: "abcdefghijkl" gives "abcde" and "fghij",
	   // and "kl" is discarded.
	   while(jiangli.length()>=5){
		   list.add(jiangli.substring(0,5));
		   jiangli = jiangli.substring(5);
	   }
	   return list;
	}
	    /**
		 * 把首字母大寫
		 */
		public static String initcap(String str) {
			// Null or empty input gives null, not an empty string.
			if (str == null || "".equals(str)) {
				return null;
			}
			String strFirstLetter = str.substring(0, 1);
			// Because replaceFirst runs on the whole string, only the first occurrence changes,
			// which is the leading character: "name" becomes "Name".
			str = str.replaceFirst(strFirstLetter, strFirstLetter.toUpperCase());
			return str;
		}
		
		//把首字母小写
		public static String initcap2(String str){
			if (str == null || "".equals(str)) {
				return null;
			}
			String strFirstLetter = str.substring(0, 1);
			// Mirror of initcap: "Name" becomes "name".
			str = str.replaceFirst(strFirstLetter, strFirstLetter.toLowerCase());
			return str;
		}
		
		/**
		 * 验证是否含有特殊字符
		 */
		public static boolean isSpecialChar(String str) { 
            String regEx = "[`~!#$%^&*()+=|{}':;',\\[\\].<>/?~!#￥%......&*（）——+|{}【】‘；：”“’.,、?]"; 
            Pattern p = Pattern.compile(regEx); 
            Matcher m = p.matcher(str); 
            // find returns true as soon as any single character of the class appears anywhere in
            // str, so "a.b" is true.
            return m.find(); 
        }
		
		/*
		 * 四舍五入保留几位小数
		 */
		public static float round(double origin,int dec){
			// With dec 0, it rounds half up to a whole number and returns it as a float.
			if(dec==0){
				return (float) Math.round(origin);
			}else{
				// Builds 10^dec as a string, so dec 2 gives "100". A negative dec skips the loop
				// and gives 1, which rounds to a whole number. dec must stay at 9 or below for the
				// result to fit in an int.
				String a = "1";
				for(int i = 0;i<dec;i++){
					a+=0;
				}
				int x = Integer.parseInt(a);
				// Scales, rounds, then scales back: round(3.14159, 2) gives 314.159, then 314,
				// then 3.14.
				return Math.round(x*origin)/(x*1f) ;
			}
		}
}
