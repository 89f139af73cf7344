/*
 * Applies one project choice to process-wide settings. A caller passes a project key, and
 * setProgectConf copies that key into static fields of GlobalData, together with the matching
 * share-download link from UPLOADPATH and update-check location from CHECKUPGRADEPATH. The single
 * ProjectConf instance remembers the last key passed, so getProjectConfEnum can report it later.
 * Because GlobalData holds the shared state, setProgectConf must run before code that expects
 * project-specific values in path_name, upload_path or check_upgrade_path.
 */
package com.prirolia.differentprogect;

import com.prirolia.global.GlobalData;

/**
 * Holds only the last key; everything it configures is written to GlobalData statics, so its
 * effect is global to the process rather than tied to this object.
 */
public class ProjectConf {

    /**
     * Created lazily by the first getInstance call and kept for the life of the class.
     */
    private static ProjectConf instance;

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private ProjectConf() {

    }

    /**
     * The first call finds instance null and builds it; every later call returns that stored
     * object.
     */
    public static ProjectConf getInstance() {
        if (instance == null) {
            instance = new ProjectConf();
        }
        return instance;
    }

    /**
     * Raw key from the most recent setProgectConf call. It is assigned before the switch runs, so
     * it holds the argument even when no case matches, and it is null until the first call.
     */
    private String projectConfEnum;

    /**
     * Matches the key by exact, case-sensitive comparison with the values in ProjectConfEnum, not
     * their field names. Passing "YunHai" hits the VANHI case and sets path_name to "YunHai",
     * upload_path to UPLOADPATH.VANHI and check_upgrade_path to CHECKUPGRADEPATH.VANHI, whereas
     * "VANHI" or "yunhai" match nothing. A null key is stored in the field, then the String switch
     * throws NullPointerException, leaving GlobalData untouched.
     */
    public void setProgectConf(String projectConfEnum) {
        this.projectConfEnum = projectConfEnum;
        // Case labels must be compile-time constants, which these literal-initialized interface
        // fields are. Two keys with the same value would form a duplicate label and stop
        // compilation, so new keys need distinct values. Every key now declared in ProjectConfEnum
        // has a case here.
        switch (projectConfEnum) {
            case ProjectConfEnum.VANHI:
                // path_name receives the ProjectConfEnum value, which equals the matched argument,
                // so after any matching case path_name is identical to the string passed in.
                GlobalData.path_name = ProjectConfEnum.VANHI;
                GlobalData.upload_path = UPLOADPATH.VANHI;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.VANHI;

                // Each case ends with break; without it, control would fall into the next case and
                // overwrite all three GlobalData fields with that project's values.
                break;
            case ProjectConfEnum.VANHIOT:
                GlobalData.path_name = ProjectConfEnum.VANHIOT;
                GlobalData.upload_path = UPLOADPATH.VANHIOT;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.VANHIOT;

                break;
            case ProjectConfEnum.HOARUI:
                GlobalData.path_name = ProjectConfEnum.HOARUI;
                GlobalData.upload_path = UPLOADPATH.HOARUI;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.HOARUI;

                break;
            case ProjectConfEnum.SLINK:
                GlobalData.path_name = ProjectConfEnum.SLINK;
                GlobalData.upload_path = UPLOADPATH.SLINK;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.SLINK;

                break;
            case ProjectConfEnum.JIACHANG:
                GlobalData.path_name = ProjectConfEnum.JIACHANG;
                GlobalData.upload_path = UPLOADPATH.JIACHANG;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.JIACHANG;

                break;
            case ProjectConfEnum.JIANCHANG:
                GlobalData.path_name = ProjectConfEnum.JIANCHANG;
                GlobalData.upload_path = UPLOADPATH.JIANCHANG;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.JIANCHANG;

                break;
            case ProjectConfEnum.JIANCHANGIOT:
                GlobalData.path_name = ProjectConfEnum.JIANCHANGIOT;
                GlobalData.upload_path = UPLOADPATH.JIANCHANGIOT;
                // As in every case, the three values come from same-named members of
                // ProjectConfEnum, UPLOADPATH and CHECKUPGRADEPATH. A new project needs a member
                // in all three interfaces plus a case here, or these references fail to compile.
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.JIANCHANGIOT;
                break;
            case ProjectConfEnum.DET:
                GlobalData.path_name = ProjectConfEnum.DET;
                GlobalData.upload_path = UPLOADPATH.DET;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.DET;
                break;
            case ProjectConfEnum.OEM:
                GlobalData.path_name = ProjectConfEnum.OEM;
                GlobalData.upload_path = UPLOADPATH.OEM;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.OEM;
                break;
            case ProjectConfEnum.YONGYUAN:
                GlobalData.path_name = ProjectConfEnum.YONGYUAN;
                GlobalData.upload_path = UPLOADPATH.YONGYUAN;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.YONGYUAN;
                break;
            case ProjectConfEnum.SIT:
                GlobalData.path_name = ProjectConfEnum.SIT;
                GlobalData.upload_path = UPLOADPATH.SIT;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.SIT;
                break;
            // Case order does not affect which case runs, because a String switch matches by
            // value, so new cases can go anywhere before default.
            case ProjectConfEnum.CURRRENCY:

                GlobalData.path_name = ProjectConfEnum.CURRRENCY;
                GlobalData.upload_path = UPLOADPATH.CURRRENCY;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.CURRRENCY;

                break;
            case ProjectConfEnum.CURRRENCYIOT:

                GlobalData.path_name = ProjectConfEnum.CURRRENCYIOT;
                GlobalData.upload_path = UPLOADPATH.CURRRENCYIOT;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.CURRRENCYIOT;

                break;
            case ProjectConfEnum.SMARTFROG:

                GlobalData.path_name = ProjectConfEnum.SMARTFROG;
                GlobalData.upload_path = UPLOADPATH.SMARTFROG;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.SMARTFROG;

                break;
            case ProjectConfEnum.OVERLORD:

                GlobalData.path_name = ProjectConfEnum.OVERLORD;
                GlobalData.upload_path = UPLOADPATH.OVERLORD;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.OVERLORD;

                break;
            case ProjectConfEnum.Coolock:

                GlobalData.path_name = ProjectConfEnum.Coolock;
                GlobalData.upload_path = UPLOADPATH.Coolock;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.Coolock;

                break;
            case ProjectConfEnum.JINSIDA:

                GlobalData.path_name = ProjectConfEnum.JINSIDA;
                GlobalData.upload_path = UPLOADPATH.JINSIDA;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.JINSIDA;

                break;
            case ProjectConfEnum.KVA:

                GlobalData.path_name = ProjectConfEnum.KVA;
                GlobalData.upload_path = UPLOADPATH.KVA;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.KVA;

                break;
            case ProjectConfEnum.LY:

                GlobalData.path_name = ProjectConfEnum.LY;
                GlobalData.upload_path = UPLOADPATH.LY;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.LY;

                break;
            case ProjectConfEnum.ZK:

                GlobalData.path_name = ProjectConfEnum.ZK;
                GlobalData.upload_path = UPLOADPATH.ZK;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.ZK;

                break;
            case ProjectConfEnum.TCL:

                GlobalData.path_name = ProjectConfEnum.TCL;
                GlobalData.upload_path = UPLOADPATH.TCL;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.TCL;

                break;
            case ProjectConfEnum.BIJELA:

                GlobalData.path_name = ProjectConfEnum.BIJELA;
                GlobalData.upload_path = UPLOADPATH.BIJELA;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.BIJELA;

                break;
            case ProjectConfEnum.TCLL:

                GlobalData.path_name = ProjectConfEnum.TCLL;
                GlobalData.upload_path = UPLOADPATH.TCLL;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.TCLL;

                break;
            case ProjectConfEnum.DOCTOR:

                GlobalData.path_name = ProjectConfEnum.DOCTOR;
                GlobalData.upload_path = UPLOADPATH.DOCTOR;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.DOCTOR;

                break;
            case ProjectConfEnum.COLORFULL:

                GlobalData.path_name = ProjectConfEnum.COLORFULL;
                GlobalData.upload_path = UPLOADPATH.COLORFULL;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.COLORFULL;

                break;
            case ProjectConfEnum.YOUTAI:

                GlobalData.path_name = ProjectConfEnum.YOUTAI;
                GlobalData.upload_path = UPLOADPATH.YOUTAI;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.YOUTAI;

                break;
            case ProjectConfEnum.JUWUWL:

                GlobalData.path_name = ProjectConfEnum.JUWUWL;
                GlobalData.upload_path = UPLOADPATH.JUWUWL;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.JUWUWL;

                break;
            case ProjectConfEnum.ZheYou:

                GlobalData.path_name = ProjectConfEnum.ZheYou;
                GlobalData.upload_path = UPLOADPATH.ZheYou;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.ZheYou;

                break;
            case ProjectConfEnum.LiangJia:

                GlobalData.path_name = ProjectConfEnum.LiangJia;
                GlobalData.upload_path = UPLOADPATH.LiangJia;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.LiangJia;

                break;
            case ProjectConfEnum.ShangJia:

                GlobalData.path_name = ProjectConfEnum.ShangJia;
                GlobalData.upload_path = UPLOADPATH.ShangJia;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.ShangJia;

                break;
            case ProjectConfEnum.GaoHong:

                GlobalData.path_name = ProjectConfEnum.GaoHong;
                GlobalData.upload_path = UPLOADPATH.GaoHong;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.GaoHong;

                break;

            case ProjectConfEnum.BIJELA1:

                GlobalData.path_name = ProjectConfEnum.BIJELA1;
                GlobalData.upload_path = UPLOADPATH.BIJELA1;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.BIJELA1;

                break;
            case ProjectConfEnum.YunHaiApartment:

                GlobalData.path_name = ProjectConfEnum.YunHaiApartment;
                GlobalData.upload_path = UPLOADPATH.YunHaiApartment;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.YunHaiApartment;

                break;
            case ProjectConfEnum.KaiXin:

                GlobalData.path_name = ProjectConfEnum.KaiXin;
                GlobalData.upload_path = UPLOADPATH.KaiXin;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.KaiXin;

                break;
            case ProjectConfEnum.Prido:

                GlobalData.path_name = ProjectConfEnum.Prido;
                GlobalData.upload_path = UPLOADPATH.Prido;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.Prido;

                break;


            case ProjectConfEnum.YahFei:

                GlobalData.path_name = ProjectConfEnum.YahFei;
                GlobalData.upload_path = UPLOADPATH.YahFei;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.YahFei;

                break;

            case ProjectConfEnum.KuaiTong:

                GlobalData.path_name = ProjectConfEnum.KuaiTong;
                GlobalData.upload_path = UPLOADPATH.KuaiTong;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.KuaiTong;

                break;
            case ProjectConfEnum.GreenCapital:

                GlobalData.path_name = ProjectConfEnum.GreenCapital;
                GlobalData.upload_path = UPLOADPATH.GreenCapital;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.GreenCapital;

                break;
            case ProjectConfEnum.ZheYouHome:

                GlobalData.path_name = ProjectConfEnum.ZheYouHome;
                GlobalData.upload_path = UPLOADPATH.ZheYouHome;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.ZheYouHome;

                break;

            case ProjectConfEnum.LanHui:

                GlobalData.path_name = ProjectConfEnum.LanHui;
                GlobalData.upload_path = UPLOADPATH.LanHui;
                GlobalData.check_upgrade_path = CHECKUPGRADEPATH.LanHui;

                break;
            // An unrecognized key lands here. GlobalData keeps whatever values it already had,
            // even though projectConfEnum now shows the new key.
            default:
                break;

        }
    }


    /**
     * Returns the raw last argument. It may be a key with no matching case, or null before any
     * call, so it does not confirm that GlobalData was updated.
     */
    public String getProjectConfEnum() {
        return this.projectConfEnum;
    }
}
