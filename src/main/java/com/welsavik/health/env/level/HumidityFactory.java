/*
 * Hands out the shared HumidityModel singleton, whatever value is passed.
 */
package com.welsavik.health.env.level;

class HumidityFactory {
    static HumidityModel create(float value){
        return HumidityModel.getInstance();
    }
}
