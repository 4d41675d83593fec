/*
 * Parses a built-in JSON document into a CitiesUnit with Jackson: a data array of cities, each
 * with a cityId, a one-letter lowercase initial and a cityName, plus an errorCode of 0 and a
 * success errorMessage. Each call makes a new ObjectMapper and parses the string again, so each
 * call returns a separate object. A parse or mapping failure is printed and turned into a null
 * result.
 */
package com.sohu.focus.fxb.utils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.fxb.mode.CitiesUnit;

import java.io.IOException;

public class DefaultCities {
    /**
     * The keys data, cityId, initial, cityName, errorCode and errorMessage have to match what
     * CitiesUnit maps; with Jackson's default settings an unknown key raises JsonMappingException
     * and the method returns null.
     */
    private final static String DEFAULT_CITY = "{\"data\":[{\"cityId\":\"1\",\"initial\":\"b\",\"cityName\":\"北京\"},{\"cityId\":\"2\",\"initial\":\"s\",\"cityName\":\"上海\"},{\"cityId\":\"5\",\"initial\":\"g\",\"cityName\":\"广州\"},{\"cityId\":\"6\",\"initial\":\"s\",\"cityName\":\"深圳\"},{\"cityId\":\"7\",\"initial\":\"c\",\"cityName\":\"重庆\"},{\"cityId\":\"8\",\"initial\":\"x\",\"cityName\":\"西安\"},{\"cityId\":\"9\",\"initial\":\"t\",\"cityName\":\"天津\"},{\"cityId\":\"10\",\"initial\":\"n\",\"cityName\":\"南京\"},{\"cityId\":\"11\",\"initial\":\"c\",\"cityName\":\"成都\"},{\"cityId\":\"12\",\"initial\":\"w\",\"cityName\":\"武汉\"},{\"cityId\":\"13\",\"initial\":\"h\",\"cityName\":\"杭州\"},{\"cityId\":\"14\",\"initial\":\"s\",\"cityName\":\"苏州\"},{\"cityId\":\"15\",\"initial\":\"j\",\"cityName\":\"济南\"},{\"cityId\":\"16\",\"initial\":\"q\",\"cityName\":\"秦皇岛\"},{\"cityId\":\"18\",\"initial\":\"c\",\"cityName\":\"长沙\"},{\"cityId\":\"19\",\"initial\":\"h\",\"cityName\":\"哈尔滨\"},{\"cityId\":\"22\",\"initial\":\"k\",\"cityName\":\"昆明\"},{\"cityId\":\"23\",\"initial\":\"h\",\"cityName\":\"合肥\"},{\"cityId\":\"25\",\"initial\":\"x\",\"cityName\":\"厦门\"},{\"cityId\":\"26\",\"initial\":\"f\",\"cityName\":\"福州\"},{\"cityId\":\"27\",\"initial\":\"h\",\"cityName\":\"海南\"},{\"cityId\":\"28\",\"initial\":\"s\",\"cityName\":\"沈阳\"},{\"cityId\":\"29\",\"initial\":\"q\",\"cityName\":\"青岛\"},{\"cityId\":\"30\",\"initial\":\"d\",\"cityName\":\"大连\"},{\"cityId\":\"33\",\"initial\":\"s\",\"cityName\":\"石家庄\"},{\"cityId\":\"34\",\"initial\":\"w\",\"cityName\":\"无锡\"},{\"cityId\":\"36\",\"initial\":\"n\",\"cityName\":\"宁波\"},{\"cityId\":\"39\",\"initial\":\"c\",\"cityName\":\"长春\"},{\"cityId\":\"47\",\"initial\":\"f\",\"cityName\":\"佛山\"},{\"cityId\":\"48\",\"initial\":\"z\",\"cityName\":\"郑州\"},{\"cityId\":\"49\",\"initial\":\"t\",\"cityName\":\"太原\"},{\"cityId\":\"50\",\"initial\":\"d\",\"cityName\":\"东莞\"},{\"cityId\":\"83\",\"initial\":\"n\",\"cityName\":\"南宁\"},{\"cityId\":\"86\",\"initial\":\"c\",\"cityName\":\"常州\"},{\"cityId\":\"128\",\"initial\":\"z\",\"cityName\":\"珠海\"}],\"errorCode\":0,\"errorMessage\":\"success\"}";

    /**
     * Callers must handle null, which is returned whenever any of the three exceptions is caught.
     */
    public static CitiesUnit getDefaultCities(){
    	ObjectMapper mapper = new ObjectMapper();
		try {
			return mapper.readValue(DEFAULT_CITY, CitiesUnit.class);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
    }

}
