/*
 * Keeps one process-wide object that holds every in-memory list the app's screens share: job
 * listings, affairs items, news items, per-exam ad, e-book, mock-test, recommended-test and
 * latest-test lists, an all-India test series list and discussion posts. A single instance is
 * built when the class loads and is reached through getInstance. Each getter hands back the live
 * list itself, so code that fills a list and code that reads it work on the same object. Nothing
 * here loads, sorts or clears data; every list starts empty and holds only what callers add.
 */
package com.weldalin.data_collection;

import com.weldalin.beans.ADDSModal;
import com.weldalin.beans.AllIndiaTest_Modal;
import com.weldalin.beans.JobsModal;
import com.weldalin.beans.MultipleCategoryModal;
import com.weldalin.beans.NewsModal;
import com.weldalin.beans.StoreExamDataModal;
import com.weldalin.modals.ModalDisussion;

import java.util.ArrayList;

/**
 * The class does nothing beyond storage, so callers decide when lists are filled or cleared. A
 * list read before anything has filled it is empty rather than null.
 */
public class DataCollection {

    /**
     * Created eagerly during class initialisation, so the JVM's class-loading rules give every
     * thread the same instance without a lazy check. This class never reassigns the reference.
     */
    private static DataCollection singleton = new DataCollection();
    /**
     * Each list is public and non-final, so code can either change it in place or replace it
     * outright. After a replacement, getters return the new list while any reference taken earlier
     * still points at the old one. For example, if a screen keeps the result of getGovtJobList and
     * other code then assigns a fresh list to govtJobsList, items added afterwards go to the new
     * list and the screen's kept reference no longer sees them.
     */
    public ArrayList<JobsModal> govtJobsList = new ArrayList<JobsModal>();
    public ArrayList<JobsModal> enggJobsList = new ArrayList<JobsModal>();
    public ArrayList<JobsModal> bankJobsList = new ArrayList<JobsModal>();
    public ArrayList<JobsModal> railwayJobsList = new ArrayList<JobsModal>();
    public ArrayList<JobsModal> defenceJobsList = new ArrayList<JobsModal>();
    public ArrayList<JobsModal> sscJobsList = new ArrayList<JobsModal>();
    public ArrayList<JobsModal> teachJobsList = new ArrayList<JobsModal>();
    /**
     * Unlike the job lists around it, this holds MultipleCategoryModal entries rather than
     * JobsModal, so readers of getStateCategoryList must expect that element type.
     */
    public ArrayList<MultipleCategoryModal> stateCategoryList = new ArrayList<MultipleCategoryModal>();
    /**
     * The affairs lists reuse JobsModal as their element type, so a change to that bean affects
     * both the job lists and the affairs lists.
     */
    public ArrayList<JobsModal> latestAffairsList = new ArrayList<JobsModal>();
    public ArrayList<JobsModal> nationalAffairsList = new ArrayList<JobsModal>();
    public ArrayList<JobsModal> internationalAffairsList = new ArrayList<JobsModal>();
    public ArrayList<JobsModal> environamentalAffairsList = new ArrayList<JobsModal>();
    public ArrayList<JobsModal> sportsAndGamesAffairsList = new ArrayList<JobsModal>();
    public ArrayList<JobsModal> scienceandTechAffairsList = new ArrayList<JobsModal>();
    public ArrayList<JobsModal> businessAndEcotAffairsList = new ArrayList<JobsModal>();
    /**
     * Read through getMonthlyAffairsList, whose name differs from this field's; search for both
     * names when tracing where it is filled.
     */
    public ArrayList<MultipleCategoryModal> monthlyCategoryList = new ArrayList<MultipleCategoryModal>();
    /**
     * News lists hold NewsModal entries and are read through the getters whose names end in
     * NewsList.
     */
    public ArrayList<NewsModal> latestNews = new ArrayList<NewsModal>();
    public ArrayList<NewsModal> indiaNews = new ArrayList<NewsModal>();
    public ArrayList<NewsModal> sportsNews = new ArrayList<NewsModal>();
    public ArrayList<NewsModal> businessNews = new ArrayList<NewsModal>();
    public ArrayList<NewsModal> entertainmentNews = new ArrayList<NewsModal>();
    public ArrayList<NewsModal> technologyNews = new ArrayList<NewsModal>();

    //Category Data
    public ArrayList<ADDSModal> addsArrayList = new ArrayList<ADDSModal>();
    /**
     * This unprefixed group is the one the Banking-named getters return. Only this group has
     * separate Downloaded companions, so the plain and Downloaded lists can be filled
     * independently.
     */
    public ArrayList<StoreExamDataModal> ebookarraylist = new ArrayList<StoreExamDataModal>();
    /**
     * A separate list, not a filtered view of ebookarraylist: adding an item to one never adds it
     * to the other, so keeping both in step is up to the caller.
     */
    public ArrayList<StoreExamDataModal> ebookarraylistDownloaded = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> mocktestarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> mocktestarraylistDownloaded = new ArrayList<StoreExamDataModal>();
    /**
     * Its Download companion below is also an independent list, returned by
     * getBankingRecommendedTestArrayListDownload.
     */
    public ArrayList<StoreExamDataModal> recommededArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> recommededArrayListDownload = new ArrayList<StoreExamDataModal>();
    /**
     * Paired with latestTestArrayListDownload in the same way; getBankingLatestTestArrayList and
     * getBankingLatestTestArrayListDownload return the two lists separately.
     */
    public ArrayList<StoreExamDataModal> latestTestArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> latestTestArrayListDownload = new ArrayList<StoreExamDataModal>();

    /**
     * From here each named exam group repeats the same lists for ads, e-books, mock tests,
     * recommended tests and latest tests, all starting empty. None of these groups has a
     * downloaded companion list.
     */
    public ArrayList<ADDSModal> CDSaddsArrayList = new ArrayList<ADDSModal>();
    public ArrayList<StoreExamDataModal> CDSebookarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> CDSmocktestarraylist = new ArrayList<StoreExamDataModal>();

    public ArrayList<StoreExamDataModal> CDSrecommededArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> CDSlatestTestArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<ADDSModal> CLATaddsArrayList = new ArrayList<ADDSModal>();
    public ArrayList<StoreExamDataModal> CLATebookarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> CLATmocktestarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> CLATrecommededArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> CLATlatestTestArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<ADDSModal> CTATaddsArrayList = new ArrayList<ADDSModal>();
    public ArrayList<StoreExamDataModal> CTATebookarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> CTATmocktestarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> CTATrecommededArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> CTATlatestTestArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<ADDSModal> DefenceaddsArrayList = new ArrayList<ADDSModal>();
    public ArrayList<StoreExamDataModal> Defenceebookarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> Defencemocktestarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> DefencerecommededArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> DefencelatestTestArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<ADDSModal> GATEaddsArrayList = new ArrayList<ADDSModal>();
    public ArrayList<StoreExamDataModal> GATEebookarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> GATEmocktestarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> GATErecommededArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> GATElatestTestArrayList = new ArrayList<StoreExamDataModal>();
    /**
     * The ad lists for INSURANCE, NDA, RAILWAYS, STATELEVEL and SSC are returned by getters
     * spelled with DDS rather than ADDS, such as getINSURANCEDDSArrayList, so callers must use
     * those exact names.
     */
    public ArrayList<ADDSModal> INSURANCEaddsArrayList = new ArrayList<ADDSModal>();
    public ArrayList<StoreExamDataModal> INSURANCEebookarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> INSURANCEmocktestarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> INSURANCErecommededArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> INSURANCElatestTestArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<ADDSModal> NDAaddsArrayList = new ArrayList<ADDSModal>();
    public ArrayList<StoreExamDataModal> NDAebookarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> NDAmocktestarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> NDArecommededArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> NDAlatestTestArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<ADDSModal> RAILWAYSaddsArrayList = new ArrayList<ADDSModal>();
    public ArrayList<StoreExamDataModal> RAILWAYSebookarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> RAILWAYSmocktestarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> RAILWAYSrecommededArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> RAILWAYSlatestTestArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<ADDSModal> STATELEVELaddsArrayList = new ArrayList<ADDSModal>();
    public ArrayList<StoreExamDataModal> STATELEVELebookarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> STATELEVELmocktestarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> STATELEVELrecommededArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> STATELEVELlatestTestArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<ADDSModal> SSCaddsArrayList = new ArrayList<ADDSModal>();
    public ArrayList<StoreExamDataModal> SSCebookarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> SSCmocktestarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> SSCrecommededArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> SSClatestTestArrayList = new ArrayList<StoreExamDataModal>();
    /**
     * The getters for this group are spelled AIEE_JEE while the fields are spelled AIEEE_JEEE, so
     * searching for one spelling will not find the other.
     */
    public ArrayList<ADDSModal> AIEEE_JEEEaddsArrayList = new ArrayList<ADDSModal>();
    public ArrayList<StoreExamDataModal> AIEEE_JEEEebookarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> AIEEE_JEEEmocktestarraylist = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> AIEEE_JEEErecommededArrayList = new ArrayList<StoreExamDataModal>();
    public ArrayList<StoreExamDataModal> AIEEE_JEEElatestTestArrayList = new ArrayList<StoreExamDataModal>();
    /**
     * Holds AllIndiaTest_Modal entries, a type no other list here uses, and it carries no
     * exam-group prefix.
     */
    public ArrayList<AllIndiaTest_Modal> AllIndiaTestSeriesArrayList = new ArrayList<AllIndiaTest_Modal>();

    /**
     * The two ModalDisussion lists are independent. This class never copies an item added to
     * arrayListMyPosts into arrayListAllPosts, so a caller that wants a post in both must add it
     * to each.
     */
    public ArrayList<ModalDisussion> arrayListAllPosts = new ArrayList<>();
    public ArrayList<ModalDisussion> arrayListMyPosts = new ArrayList<>();

    /**
     * Private and empty, so no other class can create a second instance; the only instance is the
     * static field, and all of its state comes from the field initialisers.
     */
    private DataCollection() {
    }

    /**
     * Returns the same object on every call, so a list changed through one caller's result is seen
     * by every other caller.
     */
    public static DataCollection getInstance() {
        return singleton;
    }

    /**
     * Returns the live list, not a copy, so clearing it or adding to it through the result changes
     * what every later caller sees.
     */
    public ArrayList<ModalDisussion> getArrayListMyPosts() {
        return arrayListMyPosts;
    }
    public ArrayList<ModalDisussion> getArrayListAllPosts() {
        return arrayListAllPosts;
    }

    /**
     * Each getter below only returns its matching field, with no null check, copying or lazy
     * creation. The result is non-null unless some caller has assigned null to the public field.
     */
    public ArrayList<JobsModal> getGovtJobList() {
        return govtJobsList;
    }

    public ArrayList<JobsModal> getEnggJobList() {
        return enggJobsList;
    }

    public ArrayList<JobsModal> getBankJobList() {
        return bankJobsList;
    }

    public ArrayList<JobsModal> getRailwayJobsList() {
        return railwayJobsList;
    }

    public ArrayList<JobsModal> getDefenceJobList() {
        return defenceJobsList;
    }

    public ArrayList<JobsModal> getSSCJobList() {
        return sscJobsList;
    }

    public ArrayList<JobsModal> getTeachJobList() {
        return teachJobsList;
    }

    /**
     * The element type here is MultipleCategoryModal, so code that loops over this result cannot
     * treat its entries as JobsModal.
     */
    public ArrayList<MultipleCategoryModal> getStateCategoryList() {
        return stateCategoryList;
    }

    public ArrayList<JobsModal> getLatestAffairsList() {
        return latestAffairsList;
    }

    public ArrayList<JobsModal> getNationalAffairsList() {
        return nationalAffairsList;
    }

    public ArrayList<JobsModal> getInternationalAffairsList() {
        return internationalAffairsList;
    }

    public ArrayList<JobsModal> getEnvironamentalAffairsList() {
        return environamentalAffairsList;
    }

    /**
     * The getter's name is spelled differently from the field sportsAndGamesAffairsList that it
     * returns.
     */
    public ArrayList<JobsModal> getsportsandGamaesAffairsList() {
        return sportsAndGamesAffairsList;
    }

    public ArrayList<JobsModal> getScienceandTechAffairsList() {
        return scienceandTechAffairsList;
    }

    /**
     * Returns businessAndEcotAffairsList, whose spelling differs from this getter's name.
     */
    public ArrayList<JobsModal> getBusinessandEcoAffairsList() {
        return businessAndEcotAffairsList;
    }

    public ArrayList<MultipleCategoryModal> getMonthlyAffairsList() {
        return monthlyCategoryList;
    }

    public ArrayList<NewsModal> getLatestNewsList() {
        return latestNews;
    }

    public ArrayList<NewsModal> getIndiaNewsList() {
        return indiaNews;
    }

    public ArrayList<NewsModal> getSportsNewsList() {
        return sportsNews;
    }

    public ArrayList<NewsModal> getBusinessNewsList() {
        return businessNews;
    }

    public ArrayList<NewsModal> getEntertainmentNewsList() {
        return entertainmentNews;
    }

    public ArrayList<NewsModal> getTechnologyNewsList() {
        return technologyNews;
    }

    /**
     * The Banking getters return the unprefixed fields from the first store group; for example,
     * this one returns addsArrayList and getBankingE_BookArrayList returns ebookarraylist.
     */
    public ArrayList<ADDSModal> getBankingADDSArrayList() {
        return addsArrayList;
    }

    public ArrayList<StoreExamDataModal> getBankingE_BookArrayList() {
        return ebookarraylist;
    }

    public ArrayList<StoreExamDataModal> getBankingMockTestArrayList() {
        return mocktestarraylist;
    }

    /**
     * Returns mocktestarraylistDownloaded, which is a separate list from the one
     * getBankingMockTestArrayList returns.
     */
    public ArrayList<StoreExamDataModal> getBankingMockTestArrayListDownloaded() {
        return mocktestarraylistDownloaded;
    }

    /**
     * The word order differs from the other Downloaded getters, but it follows the same pattern
     * and returns ebookarraylistDownloaded.
     */
    public ArrayList<StoreExamDataModal> getBankingE_BookListDownloaded() {
        return ebookarraylistDownloaded;
    }

    public ArrayList<StoreExamDataModal> getBankingRecommendedTestArrayList() {
        return recommededArrayList;
    }

    public ArrayList<StoreExamDataModal> getBankingRecommendedTestArrayListDownload() {
        return recommededArrayListDownload;
    }

    public ArrayList<StoreExamDataModal> getBankingLatestTestArrayList() {
        return latestTestArrayList;
    }

    public ArrayList<StoreExamDataModal> getBankingLatestTestArrayListDownload() {
        return latestTestArrayListDownload;
    }

    /**
     * The CDS getters each return the field with the same prefix, one getter per list.
     */
    public ArrayList<ADDSModal> getCDSADDSArrayList() {
        return CDSaddsArrayList;
    }

    public ArrayList<StoreExamDataModal> getCDSE_BookArrayList() {
        return CDSebookarraylist;
    }

    public ArrayList<StoreExamDataModal> getCDSMockTestArrayList() {
        return CDSmocktestarraylist;
    }

    public ArrayList<StoreExamDataModal> getCDSRecommendedTestArrayList() {
        return CDSrecommededArrayList;
    }

    public ArrayList<StoreExamDataModal> getCDSLatestTestArrayList() {
        return CDSlatestTestArrayList;
    }

    public ArrayList<ADDSModal> getCLATADDSArrayList() {
        return CLATaddsArrayList;
    }

    public ArrayList<StoreExamDataModal> getCLATE_BookArrayList() {
        return CLATebookarraylist;
    }

    public ArrayList<StoreExamDataModal> getCLATMockTestArrayList() {
        return CLATmocktestarraylist;
    }

    public ArrayList<StoreExamDataModal> getCLATRecommendedTestArrayList() {
        return CLATrecommededArrayList;
    }

    public ArrayList<StoreExamDataModal> getCLATLatestTestArrayList() {
        return CLATlatestTestArrayList;
    }

    public ArrayList<ADDSModal> getCTATADDSArrayList() {
        return CTATaddsArrayList;
    }

    public ArrayList<StoreExamDataModal> getCTATE_BookArrayList() {
        return CTATebookarraylist;
    }

    public ArrayList<StoreExamDataModal> getCTATMockTestArrayList() {
        return CTATmocktestarraylist;
    }

    public ArrayList<StoreExamDataModal> getCTATRecommendedTestArrayList() {
        return CTATrecommededArrayList;
    }

    public ArrayList<StoreExamDataModal> getCTATLatestTestArrayList() {
        return CTATlatestTestArrayList;
    }

    public ArrayList<ADDSModal> getGATEADDSArrayList() {
        return GATEaddsArrayList;
    }

    /**
     * The Defence getters are mixed in among the GATE ones, but each returns only the field with
     * its own prefix, so Defence and GATE lists never share items.
     */
    public ArrayList<ADDSModal> getDefenceADDSArrayList() {
        return DefenceaddsArrayList;
    }

    public ArrayList<StoreExamDataModal> getGATEE_BookArrayList() {
        return GATEebookarraylist;
    }

    public ArrayList<StoreExamDataModal> getGATEMockTestArrayList() {
        return GATEmocktestarraylist;
    }

    /**
     * Returns Defencemocktestarraylist, which is separate from the mock-test lists of every other
     * group.
     */
    public ArrayList<StoreExamDataModal> getDefenceMockTestArrayList() {
        return Defencemocktestarraylist;
    }

    public ArrayList<StoreExamDataModal> getGATERecommendedTestArrayList() {
        return GATErecommededArrayList;
    }

    public ArrayList<StoreExamDataModal> getDefenceRecommendedTestArrayList() {
        return DefencerecommededArrayList;
    }

    public ArrayList<StoreExamDataModal> getGATELatestTestArrayList() {
        return GATElatestTestArrayList;
    }

    public ArrayList<StoreExamDataModal> getDefenceLatestTestArrayList() {
        return DefencelatestTestArrayList;
    }

    /**
     * Spelled with DDS rather than ADDS, and returns INSURANCEaddsArrayList.
     */
    public ArrayList<ADDSModal> getINSURANCEDDSArrayList() {
        return INSURANCEaddsArrayList;
    }

    public ArrayList<StoreExamDataModal> getINSURANCEE_BookArrayList() {
        return INSURANCEebookarraylist;
    }

    public ArrayList<StoreExamDataModal> getINSURANCEMockTestArrayList() {
        return INSURANCEmocktestarraylist;
    }

    public ArrayList<StoreExamDataModal> getINSURANCERecommendedTestArrayList() {
        return INSURANCErecommededArrayList;
    }

    public ArrayList<StoreExamDataModal> getINSURANCELatestTestArrayList() {
        return INSURANCElatestTestArrayList;
    }

    /**
     * Returns NDAaddsArrayList, the ad list of the NDA group.
     */
    public ArrayList<ADDSModal> getNDADDSArrayList() {
        return NDAaddsArrayList;
    }

    public ArrayList<StoreExamDataModal> getNDAE_BookArrayList() {
        return NDAebookarraylist;
    }

    public ArrayList<StoreExamDataModal> getNDAMockTestArrayList() {
        return NDAmocktestarraylist;
    }

    public ArrayList<StoreExamDataModal> getNDARecommendedTestArrayList() {
        return NDArecommededArrayList;
    }

    public ArrayList<StoreExamDataModal> getNDALatestTestArrayList() {
        return NDAlatestTestArrayList;
    }

    /**
     * Returns RAILWAYSaddsArrayList, following the same DDS spelling as the other ad getters
     * around it.
     */
    public ArrayList<ADDSModal> getRAILWAYSDDSArrayList() {
        return RAILWAYSaddsArrayList;
    }

    public ArrayList<StoreExamDataModal> getRAILWAYSE_BookArrayList() {
        return RAILWAYSebookarraylist;
    }

    public ArrayList<StoreExamDataModal> getRAILWAYSMockTestArrayList() {
        return RAILWAYSmocktestarraylist;
    }

    public ArrayList<StoreExamDataModal> getRAILWAYSRecommendedTestArrayList() {
        return RAILWAYSrecommededArrayList;
    }

    public ArrayList<StoreExamDataModal> getRAILWAYSLatestTestArrayList() {
        return RAILWAYSlatestTestArrayList;
    }

    /**
     * Returns STATELEVELaddsArrayList; the STATELEVEL getters below cover the group's remaining
     * lists.
     */
    public ArrayList<ADDSModal> getSTATELEVELDDSArrayList() {
        return STATELEVELaddsArrayList;
    }

    public ArrayList<StoreExamDataModal> getSTATELEVELE_BookArrayList() {
        return STATELEVELebookarraylist;
    }

    public ArrayList<StoreExamDataModal> getSTATELEVELMockTestArrayList() {
        return STATELEVELmocktestarraylist;
    }

    public ArrayList<StoreExamDataModal> getSTATELEVELRecommendedTestArrayList() {
        return STATELEVELrecommededArrayList;
    }

    public ArrayList<StoreExamDataModal> getSTATELEVELLatestTestArrayList() {
        return STATELEVELlatestTestArrayList;
    }

    /**
     * Returns SSCaddsArrayList, which is kept apart from sscJobsList: the job list and the ad list
     * of this group never share entries.
     */
    public ArrayList<ADDSModal> getSSCDDSArrayList() {
        return SSCaddsArrayList;
    }

    public ArrayList<StoreExamDataModal> getSSCE_BookArrayList() {
        return SSCebookarraylist;
    }

    public ArrayList<StoreExamDataModal> getSSCMockTestArrayList() {
        return SSCmocktestarraylist;
    }

    public ArrayList<StoreExamDataModal> getSSCRecommendedTestArrayList() {
        return SSCrecommededArrayList;
    }

    public ArrayList<StoreExamDataModal> getSSCLatestTestArrayList() {
        return SSClatestTestArrayList;
    }

    /**
     * Returns AIEEE_JEEEaddsArrayList even though the getter name uses the shorter prefix.
     */
    public ArrayList<ADDSModal> getAIEE_JEEDDSArrayList() {
        return AIEEE_JEEEaddsArrayList;
    }

    public ArrayList<StoreExamDataModal> getAIEE_JEEE_BookArrayList() {
        return AIEEE_JEEEebookarraylist;
    }

    public ArrayList<StoreExamDataModal> getAIEE_JEEMockTestArrayList() {
        return AIEEE_JEEEmocktestarraylist;
    }

    public ArrayList<StoreExamDataModal> getAIEE_JEERecommendedTestArrayList() {
        return AIEEE_JEEErecommededArrayList;
    }

    public ArrayList<StoreExamDataModal> getAIEE_JEELatestTestArrayList() {
        return AIEEE_JEEElatestTestArrayList;
    }

    /**
     * The only getter for the all-India test series list; like the others, it returns the shared
     * list itself.
     */
    public ArrayList<AllIndiaTest_Modal> getAllIndiaTestSeriesArrayList() {
        return AllIndiaTestSeriesArrayList;
    }
}
