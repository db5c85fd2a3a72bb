/*
 * Hands out the shared TemperatureModel singleton, whatever value is passed.
 */
package com.welsavik.health.env.level;

class TemperatureFactory {

       static    TemperatureModel   create(float   value){
             return     TemperatureModel. getInstance();
       }
}
