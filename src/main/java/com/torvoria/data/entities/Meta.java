/*
 * Wraps the JSON "TimeStamp" value that Gson maps onto this class.
 */
package com.torvoria.data.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Meta {

        /**
         * An Integer, so a missing key leaves it null rather than 0.
         */
        @SerializedName("TimeStamp")
        @Expose
        private Integer timeStamp;

        /**
         *
         * @return
         * The timeStamp
         */
        public Integer getTimeStamp() {
            return timeStamp;
        }

        /**
         *
         * @param timeStamp
         * The TimeStamp
         */
        public void setTimeStamp(Integer timeStamp) {
            this.timeStamp = timeStamp;
        }

}
