/*
 * Supplies the pages of a tabbed store screen to a ViewPager through FragmentStatePagerAdapter.
 * The constructor keeps only the entries whose checked flag is set, in their input order, and
 * stores the page count it is given as a separate value. When the pager needs a page, getItem
 * reads the title of the checked entry at that same position and builds a new fragment of the
 * store class whose literal matches, or returns null. getCount reports the stored count unchanged,
 * so the caller must pass a count that agrees with how many entries are checked.
 */
package com.weldalin.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.weldalin.beans.StoreShowHideFragModal;
import com.weldalin.fragments.AIEEE_JEEFragment;
import com.weldalin.fragments.BankingStoreFragment;
import com.weldalin.fragments.CDSStoreFragment;
import com.weldalin.fragments.CLATStoreFragment;
import com.weldalin.fragments.CTETStoreFragment;
import com.weldalin.fragments.DefenceFragment;
import com.weldalin.fragments.EngineeringFragment;
import com.weldalin.fragments.GATEStoreFragment;
import com.weldalin.fragments.InsuranceStoreFragment;
import com.weldalin.fragments.NDAStoreFragment;
import com.weldalin.fragments.RailwaysStoreFragment;
import com.weldalin.fragments.SSCStoreFragment;
import com.weldalin.fragments.StateLevelStoreFragment;

import java.util.ArrayList;

/**
 * Holds the filtered entries and the page count for the life of the adapter. Nothing here
 * refilters storeArray after construction, so a change to which entries are checked is only
 * reflected by building a new adapter.
 */
public class StoreViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Page count returned by getCount. It is never compared with storeArray, so every position
     * from 0 to numTab - 1 is used directly as an index into storeArray inside getItem.
     */
    int numTab;
    /**
     * Checked entries in the same order as the constructor's input, so page i shows the i-th
     * checked entry. The list holds references to the caller's entry objects rather than copies,
     * so only which entries are members is fixed at construction.
     */
    ArrayList<StoreShowHideFragModal> storeArray= new ArrayList<StoreShowHideFragModal>();

    /**
     * arrayList must be non-null, because its size is read at once. num is stored without any
     * check. For example, an input of Banking checked, CDS unchecked and GATE checked leaves
     * storeArray as [Banking, GATE], so num should be 2 for both pages to resolve.
     */
    public StoreViewPagerAdapter(FragmentManager fm , int num,ArrayList<StoreShowHideFragModal> arrayList ) {
        // Passes the FragmentManager to FragmentStatePagerAdapter, which uses it to add and remove
        // the fragments this adapter creates and to save their state.
        super(fm);
        numTab=num;

        // keep only the tabs the user has checked
        for(int i=0;i<arrayList.size();i++)
        {
            // A skipped entry shifts every later checked entry down one place. The position a
            // title lands on therefore equals the number of checked entries before it, not its
            // index in the input list.
            if(arrayList.get(i).getIsChecked()){
                storeArray.add(arrayList.get(i));


            }


        }

    }

    /**
     * Turns a page position into a new fragment, chosen by the exact tab title of the checked
     * entry at that position. Matching uses String.equals, so it is case-sensitive and must match
     * character for character. For example, "AIEEE,JEE" needs the comma and no space. A null title
     * throws NullPointerException at the first equals call. Only positions 0 to 12 are mapped.
     */
    @Override
    public Fragment getItem(int position) {
        // position both selects the case and serves as the index into storeArray, so the two
        // always agree. A position of 3 reads only storeArray.get(3).
        switch (position) {
            // Every case recognises both "Engineering" and "GATE". A title is turned into a fragment
            // only at the positions whose case lists it, so adding a title means adding a branch
            // to each case that should show it.
            case 0:

                // Case 0 tests the titles in a different order from the other cases, with
                // Engineering fifth and GATE twelfth. Each title can equal only one literal, so
                // the order changes no result. A title of "Defence" goes through all thirteen
                // comparisons before it matches.
                if(storeArray.get(0).getTabTitle().equals("Banking")) {
                    return new BankingStoreFragment();
                }
                else if(storeArray.get(0).getTabTitle().equals("CDS")){
                    return new CDSStoreFragment();
                }
                else if(storeArray.get(0).getTabTitle().equals("CLAT")){
                    return new CLATStoreFragment();
                }
                else if(storeArray.get(0).getTabTitle().equals("CTET")){
                    return new CTETStoreFragment();
                }
                else if(storeArray.get(0).getTabTitle().equals("Engineering")){
                    return new EngineeringFragment();
                }
                else if(storeArray.get(0).getTabTitle().equals("Insurance")){
                    return new InsuranceStoreFragment();
                }
                else if(storeArray.get(0).getTabTitle().equals("NDA")){
                    return new NDAStoreFragment();
                }
                else if(storeArray.get(0).getTabTitle().equals("Railways")){
                    return new RailwaysStoreFragment();
                }
                else if(storeArray.get(0).getTabTitle().equals("State Level")){
                    return new StateLevelStoreFragment();
                }
                else if(storeArray.get(0).getTabTitle().equals("SSC")){
                    return new SSCStoreFragment();
                }
                else if(storeArray.get(0).getTabTitle().equals("AIEEE,JEE")){
                    return new AIEEE_JEEFragment();
                }
                else if(storeArray.get(0).getTabTitle().equals("GATE")){
                    return new GATEStoreFragment();
                }
                else if(storeArray.get(0).getTabTitle().equals("Defence")){
                    return new DefenceFragment();
                }
                // Reached when the first checked entry's title equals none of the thirteen
                // literals, for example "banking" in lower case or "Banking " with a trailing
                // space. The pager then receives null for page 0.
                return null;



            // Same title table as position 0.
            case 1:
                // This case runs only when storeArray has at least two entries. With numTab of 2
                // and only one checked entry, storeArray.get(1) throws IndexOutOfBoundsException
                // before any title is compared.
                if(storeArray.get(1).getTabTitle().equals("Banking")) {
                    return new BankingStoreFragment();
                }
                else if(storeArray.get(1).getTabTitle().equals("CDS")){
                    return new CDSStoreFragment();
                }
                else if(storeArray.get(1).getTabTitle().equals("CLAT")){
                    return new CLATStoreFragment();
                }
                else if(storeArray.get(1).getTabTitle().equals("CTET")){
                    return new CTETStoreFragment();
                }
                else if(storeArray.get(1).getTabTitle().equals("Insurance")){
                    return new InsuranceStoreFragment();
                }
                else if(storeArray.get(1).getTabTitle().equals("GATE")){
                 return new GATEStoreFragment();
              }
                else if(storeArray.get(1).getTabTitle().equals("NDA")){
                    return new NDAStoreFragment();
                }
                else if(storeArray.get(1).getTabTitle().equals("Railways")){
                    return new RailwaysStoreFragment();
                }
                else if(storeArray.get(1).getTabTitle().equals("State Level")){
                    return new StateLevelStoreFragment();
                }
                else if(storeArray.get(1).getTabTitle().equals("SSC")){
                    return new SSCStoreFragment();
                }
                else if(storeArray.get(1).getTabTitle().equals("AIEEE,JEE")){
                    return new AIEEE_JEEFragment();
                }
                else if(storeArray.get(1).getTabTitle().equals("Engineering")){
                    return new EngineeringFragment();
                }
                else if(storeArray.get(1).getTabTitle().equals("Defence")){
                    return new DefenceFragment();
                }
                // An unmatched second title gives null here, just as in case 0. No other branch or
                // default fragment is tried.
                return null;


            // Third page. Every call returns a fresh fragment instance. When the state adapter has
            // dropped this page and asks for it again, a new object of the same class is built,
            // and any state the base class saved for the page is applied to that new instance by
            // FragmentStatePagerAdapter, not by this method.
            case 2:
                if(storeArray.get(2).getTabTitle().equals("Banking")) {
                    return new BankingStoreFragment();
                }
                else if(storeArray.get(2).getTabTitle().equals("CDS")){
                    return new CDSStoreFragment();
                }
                else if(storeArray.get(2).getTabTitle().equals("CLAT")){
                    return new CLATStoreFragment();
                }
                else if(storeArray.get(2).getTabTitle().equals("CTET")){
                    return new CTETStoreFragment();
                }
                else if(storeArray.get(2).getTabTitle().equals("Insurance")){
                    return new InsuranceStoreFragment();
                }
                else if(storeArray.get(2).getTabTitle().equals("GATE")){
                    return new GATEStoreFragment();
                }
                else if(storeArray.get(2).getTabTitle().equals("NDA")){
                    return new NDAStoreFragment();
                }
                else if(storeArray.get(2).getTabTitle().equals("Railways")){
                    return new RailwaysStoreFragment();
                }
                else if(storeArray.get(2).getTabTitle().equals("State Level")){
                    return new StateLevelStoreFragment();
                }
                else if(storeArray.get(2).getTabTitle().equals("SSC")){
                    return new SSCStoreFragment();
                }
                else if(storeArray.get(2).getTabTitle().equals("AIEEE,JEE")){
                    return new AIEEE_JEEFragment();
                }
                else if(storeArray.get(2).getTabTitle().equals("Engineering")){
                    return new EngineeringFragment();
                }
                else if(storeArray.get(2).getTabTitle().equals("Defence")){
                    return new DefenceFragment();
                }
                // Null here means the third checked title matched no literal.
                return null;



            // Take input flags checked, unchecked, checked, checked, checked. Four entries are
            // kept, and index 3 maps to input index 4, so the fourth page shows the fifth input
            // entry.
            case 3:
                if(storeArray.get(3).getTabTitle().equals("Banking")) {
                    return new BankingStoreFragment();
                }
                else if(storeArray.get(3).getTabTitle().equals("CDS")){
                    return new CDSStoreFragment();
                }
                else if(storeArray.get(3).getTabTitle().equals("CLAT")){
                    return new CLATStoreFragment();
                }
                else if(storeArray.get(3).getTabTitle().equals("CTET")){
                    return new CTETStoreFragment();
                }
                else if(storeArray.get(3).getTabTitle().equals("Insurance")){
                    return new InsuranceStoreFragment();
                }
                else if(storeArray.get(3).getTabTitle().equals("GATE")){
                    return new GATEStoreFragment();
                }
                else if(storeArray.get(3).getTabTitle().equals("NDA")){
                    return new NDAStoreFragment();
                }
                else if(storeArray.get(3).getTabTitle().equals("Railways")){
                    return new RailwaysStoreFragment();
                }
                else if(storeArray.get(3).getTabTitle().equals("State Level")){
                    return new StateLevelStoreFragment();
                }
                else if(storeArray.get(3).getTabTitle().equals("SSC")){
                    return new SSCStoreFragment();
                }
                else if(storeArray.get(3).getTabTitle().equals("AIEEE,JEE")){
                    return new AIEEE_JEEFragment();
                }
                else if(storeArray.get(3).getTabTitle().equals("Engineering")){
                    return new EngineeringFragment();
                }
                else if(storeArray.get(3).getTabTitle().equals("Defence")){
                    return new DefenceFragment();
                }
                // Null is returned for an unrecognised fourth title. getCount still counts this
                // position.
                return null;
            // Needs at least five checked entries. getTabTitle is called once per comparison, so a
            // "Defence" title at this position is read thirteen times before it matches.
            case 4:
                if(storeArray.get(4).getTabTitle().equals("Banking")) {
                    return new BankingStoreFragment();
                }
                else if(storeArray.get(4).getTabTitle().equals("CDS")){
                    return new CDSStoreFragment();
                }
                else if(storeArray.get(4).getTabTitle().equals("CLAT")){
                    return new CLATStoreFragment();
                }
                else if(storeArray.get(4).getTabTitle().equals("CTET")){
                    return new CTETStoreFragment();
                }
                else if(storeArray.get(4).getTabTitle().equals("Insurance")){
                    return new InsuranceStoreFragment();
                }
                else if(storeArray.get(4).getTabTitle().equals("GATE")){
                    return new GATEStoreFragment();
                }
                else if(storeArray.get(4).getTabTitle().equals("NDA")){
                    return new NDAStoreFragment();
                }
                else if(storeArray.get(4).getTabTitle().equals("Railways")){
                    return new RailwaysStoreFragment();
                }
                else if(storeArray.get(4).getTabTitle().equals("State Level")){
                    return new StateLevelStoreFragment();
                }
                else if(storeArray.get(4).getTabTitle().equals("SSC")){
                    return new SSCStoreFragment();
                }
                else if(storeArray.get(4).getTabTitle().equals("AIEEE,JEE")){
                    return new AIEEE_JEEFragment();
                }
                else if(storeArray.get(4).getTabTitle().equals("Engineering")){
                    return new EngineeringFragment();
                }
                else if(storeArray.get(4).getTabTitle().equals("Defence")){
                    return new DefenceFragment();
                }
                // Unmatched fifth title gives null.
                return null;
            // Nothing prevents two checked entries from sharing a title. If storeArray held "SSC"
            // at both index 4 and index 5, pages 4 and 5 would each get their own SSCStoreFragment
            // instance.
            case 5:
                if(storeArray.get(5).getTabTitle().equals("Banking")) {
                    return new BankingStoreFragment();
                }
                else if(storeArray.get(5).getTabTitle().equals("CDS")){
                    return new CDSStoreFragment();
                }
                else if(storeArray.get(5).getTabTitle().equals("CLAT")){
                    return new CLATStoreFragment();
                }
                else if(storeArray.get(5).getTabTitle().equals("CTET")){
                    return new CTETStoreFragment();
                }
                else if(storeArray.get(5).getTabTitle().equals("Insurance")){
                    return new InsuranceStoreFragment();
                }
                else if(storeArray.get(5).getTabTitle().equals("GATE")){
                    return new GATEStoreFragment();
                }
                else if(storeArray.get(5).getTabTitle().equals("NDA")){
                    return new NDAStoreFragment();
                }
                else if(storeArray.get(5).getTabTitle().equals("Railways")){
                    return new RailwaysStoreFragment();
                }
                else if(storeArray.get(5).getTabTitle().equals("State Level")){
                    return new StateLevelStoreFragment();
                }
                else if(storeArray.get(5).getTabTitle().equals("SSC")){
                    return new SSCStoreFragment();
                }
                else if(storeArray.get(5).getTabTitle().equals("AIEEE,JEE")){
                    return new AIEEE_JEEFragment();
                }
                else if(storeArray.get(5).getTabTitle().equals("Engineering")){
                    return new EngineeringFragment();
                }
                else if(storeArray.get(5).getTabTitle().equals("Defence")){
                    return new DefenceFragment();
                }
                // Unmatched sixth title gives null.
                return null;

            // Seventh page, index 6. It can be reached only when numTab is at least 7 and at least
            // seven entries were checked.
            case 6:
                if(storeArray.get(6).getTabTitle().equals("Banking")) {
                    return new BankingStoreFragment();
                }
                else if(storeArray.get(6).getTabTitle().equals("CDS")){
                    return new CDSStoreFragment();
                }
                else if(storeArray.get(6).getTabTitle().equals("CLAT")){
                    return new CLATStoreFragment();
                }
                else if(storeArray.get(6).getTabTitle().equals("CTET")){
                    return new CTETStoreFragment();
                }
                else if(storeArray.get(6).getTabTitle().equals("Insurance")){
                    return new InsuranceStoreFragment();
                }
                else if(storeArray.get(6).getTabTitle().equals("GATE")){
                    return new GATEStoreFragment();
                }
                else if(storeArray.get(6).getTabTitle().equals("NDA")){
                    return new NDAStoreFragment();
                }
                else if(storeArray.get(6).getTabTitle().equals("Railways")){
                    return new RailwaysStoreFragment();
                }
                else if(storeArray.get(6).getTabTitle().equals("State Level")){
                    return new StateLevelStoreFragment();
                }
                else if(storeArray.get(6).getTabTitle().equals("SSC")){
                    return new SSCStoreFragment();
                }
                else if(storeArray.get(6).getTabTitle().equals("AIEEE,JEE")){
                    return new AIEEE_JEEFragment();
                }
                else if(storeArray.get(6).getTabTitle().equals("Engineering")){
                    return new EngineeringFragment();
                }
                else if(storeArray.get(6).getTabTitle().equals("Defence")){
                    return new DefenceFragment();
                }
                // Unmatched seventh title gives null.
                return null;
            // Cases 1 through 12 share one comparison order, with Insurance and GATE ahead of NDA,
            // so comparing them side by side shows whether each still lists all thirteen titles.
            case 7:
                if(storeArray.get(7).getTabTitle().equals("Banking")) {
                    return new BankingStoreFragment();
                }
                else if(storeArray.get(7).getTabTitle().equals("CDS")){
                    return new CDSStoreFragment();
                }
                else if(storeArray.get(7).getTabTitle().equals("CLAT")){
                    return new CLATStoreFragment();
                }
                else if(storeArray.get(7).getTabTitle().equals("CTET")){
                    return new CTETStoreFragment();
                }
                else if(storeArray.get(7).getTabTitle().equals("Insurance")){
                    return new InsuranceStoreFragment();
                }
                else if(storeArray.get(7).getTabTitle().equals("GATE")){
                    return new GATEStoreFragment();
                }
                else if(storeArray.get(7).getTabTitle().equals("NDA")){
                    return new NDAStoreFragment();
                }
                else if(storeArray.get(7).getTabTitle().equals("Railways")){
                    return new RailwaysStoreFragment();
                }
                else if(storeArray.get(7).getTabTitle().equals("State Level")){
                    return new StateLevelStoreFragment();
                }
                else if(storeArray.get(7).getTabTitle().equals("SSC")){
                    return new SSCStoreFragment();
                }
                else if(storeArray.get(7).getTabTitle().equals("AIEEE,JEE")){
                    return new AIEEE_JEEFragment();
                }
                else if(storeArray.get(7).getTabTitle().equals("Engineering")){
                    return new EngineeringFragment();
                }
                else if(storeArray.get(7).getTabTitle().equals("Defence")){
                    return new DefenceFragment();
                }
                // Unmatched eighth title gives null.
                return null;
            // Ninth page. Only storeArray.get(8) is read, so entries after index 8 have no effect
            // on which fragment this page gets.
            case 8:
                if(storeArray.get(8).getTabTitle().equals("Banking")) {
                    return new BankingStoreFragment();
                }
                else if(storeArray.get(8).getTabTitle().equals("CDS")){
                    return new CDSStoreFragment();
                }
                else if(storeArray.get(8).getTabTitle().equals("CLAT")){
                    return new CLATStoreFragment();
                }
                else if(storeArray.get(8).getTabTitle().equals("CTET")){
                    return new CTETStoreFragment();
                }
                else if(storeArray.get(8).getTabTitle().equals("Insurance")){
                    return new InsuranceStoreFragment();
                }
                else if(storeArray.get(8).getTabTitle().equals("GATE")){
                    return new GATEStoreFragment();
                }
                else if(storeArray.get(8).getTabTitle().equals("NDA")){
                    return new NDAStoreFragment();
                }
                else if(storeArray.get(8).getTabTitle().equals("Railways")){
                    return new RailwaysStoreFragment();
                }
                else if(storeArray.get(8).getTabTitle().equals("State Level")){
                    return new StateLevelStoreFragment();
                }
                else if(storeArray.get(8).getTabTitle().equals("SSC")){
                    return new SSCStoreFragment();
                }
                else if(storeArray.get(8).getTabTitle().equals("AIEEE,JEE")){
                    return new AIEEE_JEEFragment();
                }
                else if(storeArray.get(8).getTabTitle().equals("Engineering")){
                    return new EngineeringFragment();
                }
                else if(storeArray.get(8).getTabTitle().equals("Defence")){
                    return new DefenceFragment();
                }
                // Unmatched ninth title gives null.
                return null;

            // Tenth page. The order of storeArray decides what appears here, not the order of
            // these branches. If all thirteen titles are checked once each, this index holds
            // whichever was tenth in the input.
            case 9:
                if(storeArray.get(9).getTabTitle().equals("Banking")) {
                    return new BankingStoreFragment();
                }
                else if(storeArray.get(9).getTabTitle().equals("CDS")){
                    return new CDSStoreFragment();
                }
                else if(storeArray.get(9).getTabTitle().equals("CLAT")){
                    return new CLATStoreFragment();
                }
                else if(storeArray.get(9).getTabTitle().equals("CTET")){
                    return new CTETStoreFragment();
                }
                else if(storeArray.get(9).getTabTitle().equals("Insurance")){
                    return new InsuranceStoreFragment();
                }
                else if(storeArray.get(9).getTabTitle().equals("GATE")){
                    return new GATEStoreFragment();
                }
                else if(storeArray.get(9).getTabTitle().equals("NDA")){
                    return new NDAStoreFragment();
                }
                else if(storeArray.get(9).getTabTitle().equals("Railways")){
                    return new RailwaysStoreFragment();
                }
                else if(storeArray.get(9).getTabTitle().equals("State Level")){
                    return new StateLevelStoreFragment();
                }
                else if(storeArray.get(9).getTabTitle().equals("SSC")){
                    return new SSCStoreFragment();
                }
                else if(storeArray.get(9).getTabTitle().equals("AIEEE,JEE")){
                    return new AIEEE_JEEFragment();
                }
                else if(storeArray.get(9).getTabTitle().equals("Engineering")){
                    return new EngineeringFragment();
                }
                else if(storeArray.get(9).getTabTitle().equals("Defence")){
                    return new DefenceFragment();
                }
                // Unmatched tenth title gives null.
                return null;



            // Eleventh page. numTab must be at least 11, and storeArray must hold at least 11
            // checked entries, for this case to be reached without an IndexOutOfBoundsException.
            case 10:
                if(storeArray.get(10).getTabTitle().equals("Banking")) {
                    return new BankingStoreFragment();
                }
                else if(storeArray.get(10).getTabTitle().equals("CDS")){
                    return new CDSStoreFragment();
                }
                else if(storeArray.get(10).getTabTitle().equals("CLAT")){
                    return new CLATStoreFragment();
                }
                else if(storeArray.get(10).getTabTitle().equals("CTET")){
                    return new CTETStoreFragment();
                }
                else if(storeArray.get(10).getTabTitle().equals("Insurance")){
                    return new InsuranceStoreFragment();
                }
                else if(storeArray.get(10).getTabTitle().equals("GATE")){
                    return new GATEStoreFragment();
                }
                else if(storeArray.get(10).getTabTitle().equals("NDA")){
                    return new NDAStoreFragment();
                }
                else if(storeArray.get(10).getTabTitle().equals("Railways")){
                    return new RailwaysStoreFragment();
                }
                else if(storeArray.get(10).getTabTitle().equals("State Level")){
                    return new StateLevelStoreFragment();
                }
                else if(storeArray.get(10).getTabTitle().equals("SSC")){
                    return new SSCStoreFragment();
                }
                else if(storeArray.get(10).getTabTitle().equals("AIEEE,JEE")){
                    return new AIEEE_JEEFragment();
                }
                else if(storeArray.get(10).getTabTitle().equals("Engineering")){
                    return new EngineeringFragment();
                }
                else if(storeArray.get(10).getTabTitle().equals("Defence")){
                    return new DefenceFragment();
                }
                // Unmatched eleventh title gives null.
                return null;

            // Twelfth page, index 11. With twelve checked entries and numTab of 12, this is the
            // last page shown, and case 12 is never requested.
            case 11:
                if(storeArray.get(11).getTabTitle().equals("Banking")) {
                    return new BankingStoreFragment();
                }
                else if(storeArray.get(11).getTabTitle().equals("CDS")){
                    return new CDSStoreFragment();
                }
                else if(storeArray.get(11).getTabTitle().equals("CLAT")){
                    return new CLATStoreFragment();
                }
                else if(storeArray.get(11).getTabTitle().equals("CTET")){
                    return new CTETStoreFragment();
                }
                else if(storeArray.get(11).getTabTitle().equals("Insurance")){
                    return new InsuranceStoreFragment();
                }
                else if(storeArray.get(11).getTabTitle().equals("GATE")){
                    return new GATEStoreFragment();
                }
                else if(storeArray.get(11).getTabTitle().equals("NDA")){
                    return new NDAStoreFragment();
                }
                else if(storeArray.get(11).getTabTitle().equals("Railways")){
                    return new RailwaysStoreFragment();
                }
                else if(storeArray.get(11).getTabTitle().equals("State Level")){
                    return new StateLevelStoreFragment();
                }
                else if(storeArray.get(11).getTabTitle().equals("SSC")){
                    return new SSCStoreFragment();
                }
                else if(storeArray.get(11).getTabTitle().equals("AIEEE,JEE")){
                    return new AIEEE_JEEFragment();
                }
                else if(storeArray.get(11).getTabTitle().equals("Engineering")){
                    return new EngineeringFragment();
                }
                else if(storeArray.get(11).getTabTitle().equals("Defence")){
                    return new DefenceFragment();
                }
                // Unmatched twelfth title gives null.
                return null;

            // Last mapped position. Thirteen distinct titles fit exactly into positions 0 to 12,
            // so a list with each title checked once fills every case.
            case 12:
                if(storeArray.get(12).getTabTitle().equals("Banking")) {
                    return new BankingStoreFragment();
                }
                else if(storeArray.get(12).getTabTitle().equals("CDS")){
                    return new CDSStoreFragment();
                }
                else if(storeArray.get(12).getTabTitle().equals("CLAT")){
                    return new CLATStoreFragment();
                }
                else if(storeArray.get(12).getTabTitle().equals("CTET")){
                    return new CTETStoreFragment();
                }
                else if(storeArray.get(12).getTabTitle().equals("Insurance")){
                    return new InsuranceStoreFragment();
                }
                else if(storeArray.get(12).getTabTitle().equals("GATE")){
                    return new GATEStoreFragment();
                }
                else if(storeArray.get(12).getTabTitle().equals("NDA")){
                    return new NDAStoreFragment();
                }
                else if(storeArray.get(12).getTabTitle().equals("Railways")){
                    return new RailwaysStoreFragment();
                }
                else if(storeArray.get(12).getTabTitle().equals("State Level")){
                    return new StateLevelStoreFragment();
                }
                else if(storeArray.get(12).getTabTitle().equals("SSC")){
                    return new SSCStoreFragment();
                }
                else if(storeArray.get(12).getTabTitle().equals("AIEEE,JEE")){
                    return new AIEEE_JEEFragment();
                }
                else if(storeArray.get(12).getTabTitle().equals("Engineering")){
                    return new EngineeringFragment();
                }
                else if(storeArray.get(12).getTabTitle().equals("Defence")){
                    return new DefenceFragment();
                }
                // Unmatched thirteenth title gives null.
                return null;

            // Positions above 12 always return null, even when numTab and storeArray are large
            // enough to reach them. At most thirteen pages can get a fragment.
            default:
                // With numTab of 14 and fourteen checked entries, position 13 lands here even
                // though storeArray.get(13) exists; its title is never read.
                return null;
        }
    }

    /**
     * Returns numTab as given. If numTab exceeds storeArray.size(), a request for a position past
     * the last checked entry makes getItem throw IndexOutOfBoundsException. If numTab is smaller,
     * trailing checked entries are never shown. Five checked entries need a count of 5 to show all
     * of them.
     */
    @Override
    public int getCount() {
        return numTab;
    }
}
