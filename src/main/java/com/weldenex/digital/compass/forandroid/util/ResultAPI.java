/*
 * Plain data holder whose field names match the keys of the OpenWeatherMap current-weather JSON
 * response, so a JSON mapper can fill it by name. The nested classes mirror the response's
 * sub-objects.
 */
package com.weldenex.digital.compass.forandroid.util;

import java.util.List;

public class ResultAPI {
    public Coord coord;
    public List<Weather> weather;
    public String base;
    public Main main;
    public float visibility;
    public Wind wind;
    public Clouds clouds;
    public long dt;
    public Sys sys;
    public long id;
    public String name;
    public int cod;

    public class Coord {
        public double lon;
        public double lat;
    }

    public class Weather {
        public int id;
        public String main;
        public String description;
        public String icon;
    }

    public class Main {
        /**
         * Temperatures arrive in kelvin unless the request adds a units parameter, and
         * ApiKeyWeather.QUERY adds none.
         */
        public float temp;
        public float pressure;
        public float humidity;
        public float temp_min;
        public float temp_max;
    }

    public class Wind {
        public float speed;
        public float deg;
    }

    public class Clouds {
        public float all;
    }

    public class Sys {
        public int type;
        public int id;
        public float message;
        public String country;
        public long sunrise;
        public long sunset;
    }
}
