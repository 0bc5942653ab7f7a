/*
 * Supplies fixed identifier strings that both activities join into ad unit IDs of the form
 * ca-app-pub-publisher/unit.
 */
package bravono.romanian.open2;

public class AdIds {

    public String getIdPublisher(){

        return "YOUR_PUBLISHER_ID";
    }

    public String getAddIdBanner(){
        return "YOUR_BANNER_AD_UNIT_ID";
    }

    public String getOtherFalling() { return "ValuesWithout3";}

    public String getAddIdFullscren(){
        return "YOUR_INTERSTITIAL_AD_UNIT_ID";
    }
}
