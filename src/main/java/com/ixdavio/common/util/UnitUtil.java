/*
 * Converts lengths between meters, feet, inches, miles and kilometers with fixed factors, and byte
 * counts to whole megabytes or gigabytes rounded up. Each method is a standalone static function.
 */
package com.ixdavio.common.util;

public class UnitUtil {

    static public double convertUnitFromMeterToFoot(double valInMeter){
        // 3.280839895 feet per meter.
        return valInMeter*3.280839895;
    }

    static public double convertUnitFromFootToMeter(double valInFoot) {
        return valInFoot/3.280839895;
    }
    
    static public double convertInchToMeter(double valInInch) {
        // Inches go to feet first, then to meters.
        return convertUnitFromFootToMeter(valInInch/12);
    }
    
    static public double convertMeterToMile(double valInMeter){
        return valInMeter/1609.344;
    }
    
    static public double convertMileToMeter(double valInMile){
        return valInMile*1609.344;
    }
    
    static public double convertKMToMile(double valInKM){
        // Uses 1.6 km per mile, rougher than the 1609.344 m used above.
        return valInKM/1.6;
    }

    /**
     * Rounds up to whole MiB: 1048577 bytes gives 1, then 2. Zero or negative input gives 0.
     */
    static public long getValueInMB(long valueInByte) {
      long rnt = 0;
      if(valueInByte>0){
        rnt = valueInByte/1024/1024;
        if((rnt*1024*1024)!=valueInByte){
          rnt++;
        }
      }
      return rnt;
    }
    static public long getValueInGB(long valueInByte) {
      long rnt = 0;
      if(valueInByte>0){
        rnt = valueInByte/1024/1024/1024;
        if((rnt*1024*1024*1024)!=valueInByte){
          rnt++;
        }
      }
      return rnt;
    }

}
