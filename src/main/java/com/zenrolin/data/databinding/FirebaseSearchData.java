package com.zenrolin.data.databinding;

/**
 * One entry of the search or favorites JSON array sent by the Qt app
 * (QtFirebaseHelper.setSearchName / setFavoritesName).
 */
public class FirebaseSearchData
{
    public String name;
    public String url;
    public String url_search;
}
