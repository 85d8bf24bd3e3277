package com.torvania.bazar.Models

/**
 * Holds both a single FileBank and a FileBanks list. Text fields come in Arabic and EN pairs, and
 * every property is mutable and non-null.
 */
data class MostViewedAd (
        var AdId :Int ,
        var AdPrice :String ,
        var FileBank : FileBank,
        var FileBanks :List<FileBank>,
        var IsLoved :Boolean ,
        var Title :String ,
        var TitleEN :String ,
        var Description :String,
        var DescriptionEN :String ,
        var GovernerateAR :String ,
        var GovernerateEN :String ,
        var Currency :String ,
        var CurrencyEN :String ,
        var PhoneNumber :String ,
        var WhatsNumber :String ,
        var DefautAd : Boolean
)
