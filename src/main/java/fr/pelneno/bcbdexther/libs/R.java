package fr.pelneno.bcbdexther.libs;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int background = 2131099677;
        public static final int background2 = 2131099678;
        public static final int blanc = 2131099683;
        public static final int bleu = 2131099684;
        public static final int bleu_bg_haut = 2131099685;
        public static final int bleu_fonce = 2131099686;
        public static final int bleu_liste = 2131099687;
        public static final int forecolor = 2131099756;
        public static final int forecolor_bleu = 2131099757;
        public static final int gris = 2131099760;
        public static final int gris_clair = 2131099761;
        public static final int gris_fonce = 2131099762;
        public static final int jaune = 2131099765;
        public static final int jaune_clair = 2131099766;
        public static final int noir = 2131099852;
        public static final int orange_clair = 2131099856;
        public static final int orange_fonce = 2131099857;
        public static final int rouge = 2131099869;
        public static final int rouge_clair = 2131099870;
        public static final int rouge_fonce = 2131099871;
        public static final int rouge_liste = 2131099872;
        public static final int rouge_swiss = 2131099873;
        public static final int vert = 2131099888;
        public static final int vert_bcb = 2131099889;
        public static final int vert_liste = 2131099891;

        private color() {
        }
    }

    public static final class drawable {
        public static final int accueil = 2131230812;
        public static final int action_item_btn = 2131230813;
        public static final int action_item_selected = 2131230814;
        public static final int alerte_iam = 2131230816;
        public static final int arrow_expand = 2131230818;
        public static final int bandeau_vert = 2131230823;
        public static final int bg_bouton_actif = 2131230834;
        public static final int black_white_gradient = 2131230835;
        public static final int bouton_retour = 2131230836;
        public static final int btn_ajouter_ordonnance = 2131230837;
        public static final int btn_ajouter_ordonnance2 = 2131230838;
        public static final int btn_controler_alertes = 2131230843;
        public static final int btn_enlever_ordonnance = 2131230844;
        public static final int btn_enlever_ordonnance2 = 2131230845;
        public static final int btn_info = 2131230846;
        public static final int btn_information = 2131230847;
        public static final int btn_mono_ligne = 2131230848;
        public static final int btn_questions = 2131230849;
        public static final int clear = 2131230854;
        public static final int close_blue = 2131230855;
        public static final int codebarre = 2131230856;
        public static final int codebarre2 = 2131230857;
        public static final int codebarre3 = 2131230858;
        public static final int corner_round_bottom_box = 2131230878;
        public static final int corner_round_bouton_action_bar = 2131230879;
        public static final int corner_round_listview = 2131230880;
        public static final int corner_round_listview_blue = 2131230881;
        public static final int corner_round_listview_sl = 2131230882;
        public static final int dash = 2131230883;
        public static final int datamatrix = 2131230884;
        public static final int equiv = 2131230891;
        public static final int filled_box = 2131230893;
        public static final int filled_box_jaune = 2131230894;
        public static final int filled_box_orange = 2131230895;
        public static final int filled_box_red = 2131230896;
        public static final int filled_box_swiss = 2131230897;
        public static final int generique = 2131230898;
        public static final int generique_old = 2131230899;
        public static final int h = 2131230903;
        public static final int hospitalier = 2131230906;
        public static final int ic_action_search = 2131230923;
        public static final int ic_launcher = 2131230944;
        public static final int ico_vide = 2131230957;
        public static final int icon = 2131230958;
        public static final int icone_ajouter_produit = 2131230959;
        public static final int icone_arobase = 2131230960;
        public static final int icone_atome = 2131230961;
        public static final int icone_avertissement = 2131230962;
        public static final int icone_avertissement_jaune = 2131230963;
        public static final int icone_avertissement_orange = 2131230964;
        public static final int icone_bcbdexther_free = 2131230966;
        public static final int icone_bcbdexther_free_3 = 2131230967;
        public static final int icone_classes = 2131230968;
        public static final int icone_composant_2 = 2131230969;
        public static final int icone_croix = 2131230970;
        public static final int icone_dc_2 = 2131230971;
        public static final int icone_dexther = 2131230972;
        public static final int icone_dexther_beta = 2131230973;
        public static final int icone_effets = 2131230974;
        public static final int icone_euro = 2131230975;
        public static final int icone_gelule = 2131230978;
        public static final int icone_indication = 2131230979;
        public static final int icone_indication_2 = 2131230980;
        public static final int icone_information = 2131230981;
        public static final int icone_laboratoire_2 = 2131230982;
        public static final int icone_ordonnance = 2131230984;
        public static final int icone_ordonnance_2 = 2131230985;
        public static final int icone_patient = 2131230990;
        public static final int icone_patient_30x = 2131230991;
        public static final int icone_patient_h = 2131230992;
        public static final int icone_pdf = 2131230993;
        public static final int icone_pharmacie = 2131230994;
        public static final int icone_produit_2 = 2131230995;
        public static final int icone_produit_3 = 2131230996;
        public static final int icone_recherche = 2131231000;
        public static final int icone_supprimer_produit = 2131231003;
        public static final int icone_supprimer_produit2 = 2131231004;
        public static final int infolabo = 2131231006;
        public static final int intro_bg = 2131231007;
        public static final int intro_bg_3 = 2131231008;
        public static final int intro_bg_beta = 2131231009;
        public static final int intro_bg_free = 2131231010;
        public static final int jaune = 2131231011;
        public static final int list_selector = 2131231013;
        public static final int list_selector_backgroung_grey = 2131231014;
        public static final int list_selector_bleu = 2131231015;
        public static final int list_selector_jaune = 2131231016;
        public static final int list_selector_pressed = 2131231017;
        public static final int list_selector_red = 2131231018;
        public static final int list_selector_red_vif = 2131231019;
        public static final int list_selector_selected = 2131231020;
        public static final int list_selector_vert = 2131231021;
        public static final int livret2 = 2131231022;
        public static final int logo3 = 2131231024;
        public static final int logo_2_beta = 2131231025;
        public static final int my_custom_border = 2131231049;
        public static final int myprogressbar = 2131231050;
        public static final int ok = 2131231064;
        public static final int onglet = 2131231065;
        public static final int onglet_actif = 2131231066;
        public static final int orange = 2131231067;
        public static final int pdf = 2131231072;
        public static final int plus = 2131231074;
        public static final int puce_jaune = 2131231077;
        public static final int puce_orange = 2131231078;
        public static final int puce_rouge = 2131231079;
        public static final int recycle_blue = 2131231082;
        public static final int referent = 2131231083;
        public static final int referent_old = 2131231084;
        public static final int rouge = 2131231085;
        public static final int scrollbar_vertical_thumb = 2131231086;
        public static final int scrollbar_vertical_track = 2131231087;
        public static final int shadow_listview = 2131231088;
        public static final int tab_bg = 2131231093;
        public static final int textlines = 2131231095;
        public static final int textlines_actived = 2131231096;
        public static final int transparent = 2131231099;
        public static final int vert = 2131231100;
        public static final int vert_02 = 2131231101;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ImageView01 = 2131296266;
        public static final int ImageView02 = 2131296267;
        public static final int ImageView03 = 2131296268;
        public static final int ImageView04 = 2131296269;
        public static final int ImageView05 = 2131296270;
        public static final int ImageView06 = 2131296271;
        public static final int imageView1 = 2131296559;
        public static final int layout_infos_tech_detail = 2131296593;
        public static final int maj = 2131296701;
        public static final int option = 2131296778;
        public static final int status_bas_intro_bcb = 2131296899;
        public static final int textView1 = 2131296933;
        public static final int textView1_legende = 2131296935;
        public static final int textView2_legende = 2131296938;
        public static final int textView3_legende = 2131296940;
        public static final int textView4_legende = 2131296941;
        public static final int textView5_legende = 2131296942;
        public static final int textView6_legende = 2131296943;
        public static final int textView7_legende = 2131296944;
        public static final int textView_autorises = 2131296952;
        public static final int textView_date_fin_maj = 2131296953;
        public static final int textView_date_maj_info = 2131296954;
        public static final int textView_infos_tech = 2131296957;
        public static final int textView_infos_tech_details = 2131296958;
        public static final int textView_infos_tech_send = 2131296959;
        public static final int textView_nom_user = 2131296961;

        private id() {
        }
    }

    public static final class layout {
        public static final int iconographie = 2131492933;
        public static final int menu = 2131492958;

        private layout() {
        }
    }

    public static final class string {
        public static final int acces_demo = 2131755035;
        public static final int adeli = 2131755037;
        public static final int ajouter_allergie = 2131755038;
        public static final int ajouter_pathologie = 2131755040;
        public static final int ajouter_une_allergie = 2131755041;
        public static final int ajouter_une_pathologie = 2131755042;
        public static final int alerte = 2131755043;
        public static final int allergie_ajoutee = 2131755044;
        public static final int allergie_detectee = 2131755045;
        public static final int allergie_enlevee = 2131755046;
        public static final int allergies_detectees = 2131755047;
        public static final int allow = 2131755048;
        public static final int android = 2131755049;
        public static final int app_name = 2131755050;
        public static final int application_error = 2131755052;
        public static final int buy_button = 2131755055;
        public static final int calcul_alerte_en_cours = 2131755056;
        public static final int chargement = 2131755060;
        public static final int chargement_doc = 2131755061;
        public static final int chargement_en_cours = 2131755062;
        public static final int check_license = 2131755063;
        public static final int checking_license = 2131755064;
        public static final int classes_therapeutiques_maj = 2131755066;
        public static final int code_bcb = 2131755068;
        public static final int code_cip = 2131755069;
        public static final int composant = 2131755088;
        public static final int composition_maj = 2131755089;
        public static final int contre_indications_maj = 2131755090;
        public static final int create_database_error = 2131755091;
        public static final int date_maj = 2131755092;
        public static final int doc_off = 2131755094;
        public static final int docs_officiels_maj = 2131755095;
        public static final int document_introuvable = 2131755097;
        public static final int dont_allow = 2131755099;
        public static final int effet_notoire = 2131755100;
        public static final int effets_indesirables_maj = 2131755101;
        public static final int enlever_produit = 2131755102;
        public static final int erreur_db = 2131755103;
        public static final int espace_dipso_insuffisant_externe = 2131755105;
        public static final int espace_dipso_insuffisant_interne = 2131755106;
        public static final int excipients = 2131755107;
        public static final int exprimee_par = 2131755109;
        public static final int favoris = 2131755112;
        public static final int indication = 2131755126;
        public static final int indications = 2131755127;
        public static final int indications_maj = 2131755128;
        public static final int info = 2131755129;
        public static final int info_maj = 2131755130;
        public static final int informations_eco_maj = 2131755131;
        public static final int laboratoire = 2131755133;
        public static final int laboratoire_ = 2131755134;
        public static final int last_synchronisation = 2131755135;
        public static final int limit_produit_lettre_a = 2131755136;
        public static final int limite_demo = 2131755137;
        public static final int link_swisslife = 2131755138;
        public static final int liste = 2131755139;
        public static final int liste_produits_proches = 2131755140;
        public static final int livret_therapeutique = 2131755142;
        public static final int mapharmacie_maj = 2131755143;
        public static final int mention1_sl = 2131755164;
        public static final int mention2_sl = 2131755165;
        public static final int mention3_sl = 2131755166;
        public static final int message_atu = 2131755167;
        public static final int message_barcode = 2131755168;
        public static final int minute = 2131755170;
        public static final int no_connection = 2131755212;
        public static final int no_photo = 2131755213;
        public static final int non = 2131755214;
        public static final int numero_adeli = 2131755215;
        public static final int ordonnance = 2131755216;
        public static final int ordonnance_maj = 2131755217;
        public static final int oui = 2131755218;
        public static final int pathologie_ajoutee = 2131755224;
        public static final int pathologie_enlevee = 2131755225;
        public static final int patient = 2131755226;
        public static final int patient_maj = 2131755227;
        public static final int pharmacie = 2131755228;
        public static final int photo = 2131755229;
        public static final int prevention2_sl = 2131755231;
        public static final int prevention3_1_sl = 2131755232;
        public static final int prevention3_2_sl = 2131755233;
        public static final int prevention3_3_sl = 2131755234;
        public static final int prevention4_sl = 2131755235;
        public static final int prevention_sl = 2131755236;
        public static final int principes_actifs = 2131755238;
        public static final int prix_vente = 2131755239;
        public static final int produit = 2131755240;
        public static final int question_quitter_application = 2131755242;
        public static final int question_recherche_proche = 2131755243;
        public static final int quit_button = 2131755244;
        public static final int recherche = 2131755245;
        public static final int recherche_maj = 2131755246;
        public static final int referents = 2131755247;
        public static final int remplacement_base = 2131755248;
        public static final int retirer_allergie = 2131755249;
        public static final int retirer_pathologie = 2131755250;
        public static final int scan_invalide = 2131755251;
        public static final int se_connecter = 2131755253;
        public static final int seconde = 2131755256;
        public static final int signe_sup = 2131755257;
        public static final int taux_remboursement = 2131755259;
        public static final int taux_tva = 2131755260;
        public static final int telechargement_echec = 2131755261;
        public static final int telechargement_echec_reseau = 2131755262;
        public static final int telechargement_en_cours = 2131755263;
        public static final int telechargement_succes = 2131755264;
        public static final int telephone_maj = 2131755265;
        public static final int title_intent_maj = 2131755268;
        public static final int titre_barcode = 2131755272;
        public static final int unlicensed_dialog_body = 2131755273;
        public static final int unlicensed_dialog_title = 2131755274;
        public static final int update_peremption = 2131755275;
        public static final int validite = 2131755276;
        public static final int version = 2131755277;
        public static final int version_os = 2131755278;
        public static final int vider_liste_allergie = 2131755279;
        public static final int vider_liste_pathologie = 2131755280;
        public static final int vider_ordonnance = 2131755281;
        public static final int voir_alertes = 2131755282;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131820560;

        private style() {
        }
    }
}
