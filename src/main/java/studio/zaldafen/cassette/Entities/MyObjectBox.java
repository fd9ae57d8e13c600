/*
 * Builds the ObjectBox schema for 24 entities and returns a store builder that carries both that
 * schema and each entity's runtime metadata. The single static method fills a ModelBuilder in a
 * fixed order. It starts with the model-wide last entity, index and relation id pairs. Then comes
 * one block per entity: it opens with entity(), sets the entity's id pair and last property id
 * pair, adds each property with its own id pair, and ends with entityDone(). build() turns the
 * model into bytes, a BoxStoreBuilder is made from them, and each entity's __INSTANCE is
 * registered on it.
 */
package studio.zaldafen.cassette.Entities;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Keeps no fields and no state between calls; each call to builder() assembles a new ModelBuilder
 * and a new BoxStoreBuilder from scratch.
 */
public class MyObjectBox {

    /**
     * Every id pair below is a small local number plus a long uid, and the pairs agree with each
     * other. Each entity's lastPropertyId repeats the pair of its highest-numbered property, and
     * the model-wide calls that follow repeat the highest entity and index pairs. For example,
     * PopularArtistTable's lastPropertyId(2, 6286943377660350643L) is exactly the id pair of its
     * artist_id property, so changing one number without its partner puts the pairs out of step.
     */
    public static BoxStoreBuilder builder() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Entity id 30 with this uid is the pair MyPlaylistsTable declares, the highest entity id
        // in the model. The ids in use run from 1 to 30 with gaps such as 3, 7 and 19, which is
        // why only 24 entities exist.
        modelBuilder.lastEntityId(30, 7197032207472483581L);
        // Index 14 is the playlistId index of SliderTable. The thirteen relation properties below
        // take index ids 2 through 14, one each, and no property in this model uses index id 1.
        modelBuilder.lastIndexId(14, 494223335418527831L);
        modelBuilder.lastRelationId(14, 1428370153247555951L);
        // Each block opens with entity(name), gives the entity id pair and the last property id
        // pair, sets the entity flags, and adds properties by name and type code. It closes with
        // entityDone() before the next entity() starts. PopularArtistTable is the shortest form: a
        // key plus one number column.
        ModelBuilder.EntityBuilder entityBuilder_PopularArtistTable = modelBuilder.entity("PopularArtistTable");
        entityBuilder_PopularArtistTable.id(16, 1507251660063583189L).lastPropertyId(2, 6286943377660350643L);
        entityBuilder_PopularArtistTable.flags(1);
        // The key property comes first in all 24 blocks, always named id with local id 1, type
        // code 6 and flags 1; it matches the @Id long field MyPlaylistsTable declares.
        entityBuilder_PopularArtistTable.property("id", 6).id(1, 8761931156659559881L).flags(1);
        // artist_id is an ordinary number column. Like every column with type code 1, 5 or 8 in
        // this file, it takes flags 4, and it carries no indexId, unlike the relation properties.
        entityBuilder_PopularArtistTable.property("artist_id", 5).id(2, 6286943377660350643L).flags(4);
        entityBuilder_PopularArtistTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_ForYouSliderTable = modelBuilder.entity("ForYouSliderTable");
        // Declaration order does not follow the ids. The properties come as 1, 9, 7, 8, 6, 10, 11,
        // with 2 to 5 unused, and the last property pair names 11, the highest id in use.
        entityBuilder_ForYouSliderTable.id(20, 2299589688941428L).lastPropertyId(11, 3521150744590992186L);
        entityBuilder_ForYouSliderTable.flags(1);
        entityBuilder_ForYouSliderTable.property("id", 6).id(1, 4581365613478474484L).flags(1);
        entityBuilder_ForYouSliderTable.property("slider_id", 5).id(9, 3293868596538016684L).flags(4);
        // Text columns use type code 9 and get no flags call at all, in every entity of this
        // model.
        entityBuilder_ForYouSliderTable.property("title_one", 9).id(7, 5978594859291361935L);
        entityBuilder_ForYouSliderTable.property("title_two", 9).id(8, 4429986706757654634L);
        entityBuilder_ForYouSliderTable.property("image_url", 9).id(6, 1098613673972571516L);
        entityBuilder_ForYouSliderTable.property("region", 9).id(10, 3616991352642280859L);
        // music_ids is a plain text column, so any ids it lists sit inside one string rather than
        // forming a link the store follows, unlike the musicId relation of MySongsTable.
        entityBuilder_ForYouSliderTable.property("music_ids", 9).id(11, 3521150744590992186L);
        entityBuilder_ForYouSliderTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_MySongsTable = modelBuilder.entity("MySongsTable");
        entityBuilder_MySongsTable.id(29, 6932771262056995439L).lastPropertyId(2, 44722237093319098L);
        entityBuilder_MySongsTable.flags(1);
        entityBuilder_MySongsTable.property("id", 6).id(1, 8823962854069720913L).flags(1);
        // A relation property: musicId is the property name, MusicTable the target entity, and
        // music the name of the field holding the link, as the playlist ToOne field does in
        // MyPlaylistsTable. Type code 11 is shared by every relation here. All thirteen relation
        // properties use flags 1548 and each adds its own indexId pair; this one holds index 11,
        // and no two relation properties share an index id.
        entityBuilder_MySongsTable.property("musicId", "MusicTable", "music", 11).id(2, 44722237093319098L).flags(1548).indexId(11, 2112992190701671825L);
        entityBuilder_MySongsTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_ForYouTable = modelBuilder.entity("ForYouTable");
        // ForYouTable, PlaylistsVitrinTable and VitrinTable all declare vitrin_type, vitrin_id,
        // title, item_ids and region, but each column has its own id and uid in each entity, so
        // they are separate columns per entity.
        entityBuilder_ForYouTable.id(2, 6967910995860284153L).lastPropertyId(6, 2177869875693098417L);
        entityBuilder_ForYouTable.flags(1);
        entityBuilder_ForYouTable.property("id", 6).id(1, 673084106398866802L).flags(1);
        entityBuilder_ForYouTable.property("vitrin_type", 5).id(2, 315403974379709739L).flags(4);
        entityBuilder_ForYouTable.property("vitrin_id", 5).id(5, 6844211475413680437L).flags(4);
        entityBuilder_ForYouTable.property("title", 9).id(3, 4381249158586879391L);
        entityBuilder_ForYouTable.property("item_ids", 9).id(4, 2683123861502469941L);
        entityBuilder_ForYouTable.property("region", 9).id(6, 2177869875693098417L);
        entityBuilder_ForYouTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_FollowedClientsTable = modelBuilder.entity("FollowedClientsTable");
        entityBuilder_FollowedClientsTable.id(21, 3642821058880066253L).lastPropertyId(2, 710278351580737117L);
        entityBuilder_FollowedClientsTable.flags(1);
        entityBuilder_FollowedClientsTable.property("id", 6).id(1, 6087170928732281092L).flags(1);
        // FollowedClientsTable and FollowingClientsTable both link to ClientsTable through a
        // clientId property and a client field. They use different uids and index ids, 3 here and
        // 10 there.
        entityBuilder_FollowedClientsTable.property("clientId", "ClientsTable", "client", 11).id(2, 710278351580737117L).flags(1548).indexId(3, 1050345928488481195L);
        entityBuilder_FollowedClientsTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_SearchHistoryTable = modelBuilder.entity("SearchHistoryTable");
        entityBuilder_SearchHistoryTable.id(4, 2928340048830367523L).lastPropertyId(2, 7333247959125345589L);
        entityBuilder_SearchHistoryTable.flags(1);
        entityBuilder_SearchHistoryTable.property("id", 6).id(1, 8419936043505053429L).flags(1);
        entityBuilder_SearchHistoryTable.property("title", 9).id(2, 7333247959125345589L);
        entityBuilder_SearchHistoryTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_ClientsTable = modelBuilder.entity("ClientsTable");
        // ClientsTable uses every property id from 1 to 13 but declares them out of order. Ids 11
        // and 12 sit between the counters and 13 is written last, so lastPropertyId points at
        // playlist_ids.
        entityBuilder_ClientsTable.id(15, 6505031455074707020L).lastPropertyId(13, 2742899143137456044L);
        entityBuilder_ClientsTable.flags(1);
        entityBuilder_ClientsTable.property("id", 6).id(1, 8441834602550035840L).flags(1);
        entityBuilder_ClientsTable.property("client_id", 5).id(2, 3025882958435777512L).flags(4);
        entityBuilder_ClientsTable.property("followers_count", 5).id(3, 5469012802910838785L).flags(4);
        entityBuilder_ClientsTable.property("following_count", 5).id(11, 7980171210431384712L).flags(4);
        entityBuilder_ClientsTable.property("playlists_count", 5).id(12, 8977922463697798680L).flags(4);
        entityBuilder_ClientsTable.property("first_name", 9).id(4, 7506190969985566116L);
        entityBuilder_ClientsTable.property("last_name", 9).id(5, 4372759884491600712L);
        entityBuilder_ClientsTable.property("avatar_url", 9).id(6, 4216545368756427135L);
        entityBuilder_ClientsTable.property("phone", 9).id(7, 5010328360852874079L);
        entityBuilder_ClientsTable.property("created_at", 9).id(8, 1211078879682046283L);
        entityBuilder_ClientsTable.property("type", 9).id(9, 5942753633653704801L);
        // Type code 1 appears only on is_follow, is_followed, has_like, has_dislike and
        // is_playlist_vitrin columns in this model; like the numeric columns, they take flags 4.
        entityBuilder_ClientsTable.property("is_follow", 1).id(10, 3587284427746639989L).flags(4);
        entityBuilder_ClientsTable.property("playlist_ids", 9).id(13, 2742899143137456044L);
        entityBuilder_ClientsTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_PlansTable = modelBuilder.entity("PlansTable");
        // PlansTable has no properties with ids 5 or 8. Its lastPropertyId stays at duration's 10,
        // so the highest id sets the limit, not the count of eight properties.
        entityBuilder_PlansTable.id(25, 1244105219293415027L).lastPropertyId(10, 2483952209482209870L);
        entityBuilder_PlansTable.flags(1);
        entityBuilder_PlansTable.property("id", 6).id(1, 2274064457526976597L).flags(1);
        entityBuilder_PlansTable.property("plan_id", 5).id(2, 561272656070721647L).flags(4);
        entityBuilder_PlansTable.property("description", 9).id(3, 5129045945257126009L);
        entityBuilder_PlansTable.property("image", 9).id(4, 2603841119003738454L);
        entityBuilder_PlansTable.property("offer", 9).id(6, 3978003616167212561L);
        entityBuilder_PlansTable.property("original_price", 5).id(7, 5880648460545273157L).flags(4);
        entityBuilder_PlansTable.property("offer_price", 5).id(9, 6020239850057448154L).flags(4);
        entityBuilder_PlansTable.property("duration", 5).id(10, 2483952209482209870L).flags(4);
        entityBuilder_PlansTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_PlaylistTable = modelBuilder.entity("PlaylistTable");
        // PlaylistTable declares 27 properties with ids from 1 to 29, leaving 20 and 27 unused.
        // The ids are scattered through the block, for example is_private at 26 among the low
        // counters. The last pair comes from artist_ids at 29.
        entityBuilder_PlaylistTable.id(5, 8395447534638362462L).lastPropertyId(29, 775089921724657339L);
        entityBuilder_PlaylistTable.flags(1);
        entityBuilder_PlaylistTable.property("id", 6).id(1, 7231793899628811758L).flags(1);
        entityBuilder_PlaylistTable.property("playlist_id", 5).id(2, 3217054876663302977L).flags(4);
        entityBuilder_PlaylistTable.property("client_id", 5).id(5, 4434883588349089858L).flags(4);
        entityBuilder_PlaylistTable.property("play_count", 5).id(6, 3742562295869885037L).flags(4);
        entityBuilder_PlaylistTable.property("likes", 5).id(7, 4656658494136817238L).flags(4);
        entityBuilder_PlaylistTable.property("dislikes", 5).id(8, 2038798744254567577L).flags(4);
        entityBuilder_PlaylistTable.property("followers_count", 5).id(9, 1600594112377803198L).flags(4);
        entityBuilder_PlaylistTable.property("music_count", 5).id(10, 1717203106932483005L).flags(4);
        entityBuilder_PlaylistTable.property("is_private", 5).id(26, 4170384254823363829L).flags(4);
        entityBuilder_PlaylistTable.property("client_name", 9).id(24, 5604868492832898988L);
        entityBuilder_PlaylistTable.property("genre", 9).id(25, 9009076044835850151L);
        entityBuilder_PlaylistTable.property("title", 9).id(3, 7194268347315862143L);
        entityBuilder_PlaylistTable.property("image_url", 9).id(4, 9017162995595340819L);
        entityBuilder_PlaylistTable.property("image_one", 9).id(16, 3133344565415096736L);
        entityBuilder_PlaylistTable.property("image_two", 9).id(17, 4310874630102279555L);
        entityBuilder_PlaylistTable.property("image_three", 9).id(18, 1999194428633499555L);
        entityBuilder_PlaylistTable.property("image_four", 9).id(19, 5127097234370699846L);
        entityBuilder_PlaylistTable.property("description", 9).id(11, 9069254562811054892L);
        entityBuilder_PlaylistTable.property("created_at", 9).id(12, 343803977041479070L);
        entityBuilder_PlaylistTable.property("duration", 9).id(13, 7692788793823145010L);
        entityBuilder_PlaylistTable.property("region", 9).id(14, 3981180399518995657L);
        entityBuilder_PlaylistTable.property("type", 9).id(15, 6655739424229496247L);
        // These three type code 1 columns take ids 21 to 23 with flags 4, the same pattern
        // MusicTable uses for its has_like and has_dislike.
        entityBuilder_PlaylistTable.property("is_follow", 1).id(21, 5764657923354987838L).flags(4);
        entityBuilder_PlaylistTable.property("has_like", 1).id(22, 3540518302650972178L).flags(4);
        entityBuilder_PlaylistTable.property("has_dislike", 1).id(23, 5191929781816958148L).flags(4);
        // music_ids and artist_ids are text columns, so the ids they hold are not relations and
        // nothing in this model ties them to MusicTable or ArtistTable rows.
        entityBuilder_PlaylistTable.property("music_ids", 9).id(28, 6545552358890368245L);
        entityBuilder_PlaylistTable.property("artist_ids", 9).id(29, 775089921724657339L);
        entityBuilder_PlaylistTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_FollowedArtistsTable = modelBuilder.entity("FollowedArtistsTable");
        entityBuilder_FollowedArtistsTable.id(22, 2749933932676090429L).lastPropertyId(2, 2369566349849249980L);
        entityBuilder_FollowedArtistsTable.flags(1);
        entityBuilder_FollowedArtistsTable.property("id", 6).id(1, 7501889299579603664L).flags(1);
        // FollowedArtistsTable is the only entity that links to ArtistTable; its artist field uses
        // index 4.
        entityBuilder_FollowedArtistsTable.property("artistId", "ArtistTable", "artist", 11).id(2, 2369566349849249980L).flags(1548).indexId(4, 3213366916902468741L);
        entityBuilder_FollowedArtistsTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_PlaylistsVitrinTable = modelBuilder.entity("PlaylistsVitrinTable");
        // PlaylistsVitrinTable adds music_ids as property 7, so the last property pair is 7, while
        // vitrin_id sits at 6 in the middle of the block.
        entityBuilder_PlaylistsVitrinTable.id(6, 6293298057323245207L).lastPropertyId(7, 3003380785316921004L);
        entityBuilder_PlaylistsVitrinTable.flags(1);
        entityBuilder_PlaylistsVitrinTable.property("id", 6).id(1, 3608385617924690212L).flags(1);
        entityBuilder_PlaylistsVitrinTable.property("vitrin_type", 5).id(2, 5712609534434531175L).flags(4);
        entityBuilder_PlaylistsVitrinTable.property("vitrin_id", 5).id(6, 2620123808119648490L).flags(4);
        entityBuilder_PlaylistsVitrinTable.property("title", 9).id(3, 647497697388593387L);
        entityBuilder_PlaylistsVitrinTable.property("item_ids", 9).id(4, 8288420452658604003L);
        entityBuilder_PlaylistsVitrinTable.property("region", 9).id(5, 5397231467510257731L);
        entityBuilder_PlaylistsVitrinTable.property("music_ids", 9).id(7, 3003380785316921004L);
        entityBuilder_PlaylistsVitrinTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_MyPlaylistsTable = modelBuilder.entity("MyPlaylistsTable");
        // This pair is the one lastEntityId repeats at the top, so an entity with a higher id
        // would mean moving that model-wide pair as well.
        entityBuilder_MyPlaylistsTable.id(30, 7197032207472483581L).lastPropertyId(2, 7369018334223731130L);
        entityBuilder_MyPlaylistsTable.flags(1);
        entityBuilder_MyPlaylistsTable.property("id", 6).id(1, 3962611151008228432L).flags(1);
        // The third argument, playlist, names the ToOne field MyPlaylistsTable sets up in its
        // constructor, and the target PlaylistTable is declared in this same model.
        // FollowedPlaylistTable and SliderTable link to it the same way.
        entityBuilder_MyPlaylistsTable.property("playlistId", "PlaylistTable", "playlist", 11).id(2, 7369018334223731130L).flags(1548).indexId(12, 6140989430071530258L);
        entityBuilder_MyPlaylistsTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_MyAlbumsTable = modelBuilder.entity("MyAlbumsTable");
        entityBuilder_MyAlbumsTable.id(27, 4203818760827608907L).lastPropertyId(2, 727292256854443668L);
        entityBuilder_MyAlbumsTable.flags(1);
        entityBuilder_MyAlbumsTable.property("id", 6).id(1, 203065143553978283L).flags(1);
        // Albums link to MusicTable, the same target the song links use; only the property name
        // albumId and the field name album differ, as in SliderTable's albumId.
        entityBuilder_MyAlbumsTable.property("albumId", "MusicTable", "album", 11).id(2, 727292256854443668L).flags(1548).indexId(9, 6868545254115808967L);
        entityBuilder_MyAlbumsTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_HistoryTable = modelBuilder.entity("HistoryTable");
        entityBuilder_HistoryTable.id(23, 6220327645403442438L).lastPropertyId(5, 1188462771638484720L);
        entityBuilder_HistoryTable.flags(1);
        entityBuilder_HistoryTable.property("id", 6).id(1, 2213712389526253936L).flags(1);
        entityBuilder_HistoryTable.property("history_id", 5).id(2, 7377954085908927091L).flags(4);
        entityBuilder_HistoryTable.property("type", 9).id(3, 1018801217357691965L);
        entityBuilder_HistoryTable.property("name", 9).id(4, 4774904849858009419L);
        entityBuilder_HistoryTable.property("image", 9).id(5, 1188462771638484720L);
        entityBuilder_HistoryTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_VitrinTable = modelBuilder.entity("VitrinTable");
        // VitrinTable holds entity id 1, the lowest in the model, but its property ids skip 4
        // through 8. The last pair sits on music_ids at 13, even though is_playlist_vitrin,
        // declared after it, has 12.
        entityBuilder_VitrinTable.id(1, 3610447151099812647L).lastPropertyId(13, 3596153843981297541L);
        entityBuilder_VitrinTable.flags(1);
        entityBuilder_VitrinTable.property("id", 6).id(1, 9020314045685649749L).flags(1);
        entityBuilder_VitrinTable.property("vitrin_type", 5).id(2, 9195951695579746057L).flags(4);
        entityBuilder_VitrinTable.property("vitrin_id", 5).id(11, 8626336043676240814L).flags(4);
        entityBuilder_VitrinTable.property("title", 9).id(3, 8578843181232662277L);
        entityBuilder_VitrinTable.property("item_ids", 9).id(9, 3929004705654504567L);
        entityBuilder_VitrinTable.property("region", 9).id(10, 3645322285787352852L);
        entityBuilder_VitrinTable.property("music_ids", 9).id(13, 3596153843981297541L);
        entityBuilder_VitrinTable.property("is_playlist_vitrin", 1).id(12, 6645938408240105368L).flags(4);
        entityBuilder_VitrinTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_RecentlyPlayedTable = modelBuilder.entity("RecentlyPlayedTable");
        entityBuilder_RecentlyPlayedTable.id(26, 794872951702663754L).lastPropertyId(2, 7579729853300193736L);
        entityBuilder_RecentlyPlayedTable.flags(1);
        entityBuilder_RecentlyPlayedTable.property("id", 6).id(1, 84558462097029866L).flags(1);
        entityBuilder_RecentlyPlayedTable.property("musicId", "MusicTable", "music", 11).id(2, 7579729853300193736L).flags(1548).indexId(8, 3403386711887676970L);
        entityBuilder_RecentlyPlayedTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_FollowingClientsTable = modelBuilder.entity("FollowingClientsTable");
        entityBuilder_FollowingClientsTable.id(28, 3853067444364921993L).lastPropertyId(2, 2663785679786844942L);
        entityBuilder_FollowingClientsTable.flags(1);
        entityBuilder_FollowingClientsTable.property("id", 6).id(1, 6824480809835660801L).flags(1);
        entityBuilder_FollowingClientsTable.property("clientId", "ClientsTable", "client", 11).id(2, 2663785679786844942L).flags(1548).indexId(10, 4730093937533082853L);
        entityBuilder_FollowingClientsTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_DownloadTable = modelBuilder.entity("DownloadTable");
        // DownloadTable keeps only the key at a low id; its other six properties run from 19 to
        // 24, so the last pair falls on musicId, the final property written.
        entityBuilder_DownloadTable.id(17, 6387138785900812137L).lastPropertyId(24, 2270244302178027261L);
        entityBuilder_DownloadTable.flags(1);
        entityBuilder_DownloadTable.property("id", 6).id(1, 843763230287127632L).flags(1);
        entityBuilder_DownloadTable.property("quality", 9).id(19, 2837225714687004525L);
        entityBuilder_DownloadTable.property("status", 5).id(20, 5652567400478455043L).flags(4);
        entityBuilder_DownloadTable.property("download_id", 5).id(21, 9097112024265167926L).flags(4);
        // percent is the only property in the model with type code 8; all other numeric columns
        // use 5, and all of them take flags 4.
        entityBuilder_DownloadTable.property("percent", 8).id(22, 3830844783636851251L).flags(4);
        entityBuilder_DownloadTable.property("url", 9).id(23, 5792831487567796087L);
        entityBuilder_DownloadTable.property("musicId", "MusicTable", "music", 11).id(24, 2270244302178027261L).flags(1548).indexId(7, 5551945177576673172L);
        entityBuilder_DownloadTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_MusicTable = modelBuilder.entity("MusicTable");
        // MusicTable declares 23 properties with ids from 1 to 25, leaving 4 and 12 unused. The
        // last pair belongs to realted_ids at 25, which is written before genre and
        // album_description at 21 and 22.
        entityBuilder_MusicTable.id(10, 8880130989889753247L).lastPropertyId(25, 35084781180580026L);
        entityBuilder_MusicTable.flags(1);
        entityBuilder_MusicTable.property("id", 6).id(1, 2456121934553533968L).flags(1);
        entityBuilder_MusicTable.property("music_id", 5).id(2, 5566240197719426737L).flags(4);
        entityBuilder_MusicTable.property("title", 9).id(3, 8395097722338441460L);
        entityBuilder_MusicTable.property("lyric", 9).id(7, 1886670197561377469L);
        entityBuilder_MusicTable.property("link64", 9).id(8, 776131513687719919L);
        entityBuilder_MusicTable.property("link128", 9).id(9, 478430767816182399L);
        entityBuilder_MusicTable.property("link320", 9).id(10, 2739030414232735364L);
        entityBuilder_MusicTable.property("created_at", 9).id(11, 5182321286244630358L);
        entityBuilder_MusicTable.property("image_url", 9).id(5, 1139058883491183118L);
        entityBuilder_MusicTable.property("type", 9).id(6, 7398965781082892504L);
        entityBuilder_MusicTable.property("region", 9).id(13, 3218155178272214855L);
        entityBuilder_MusicTable.property("duration", 9).id(14, 8487577694195732363L);
        entityBuilder_MusicTable.property("play_count", 5).id(15, 61580340240678872L).flags(4);
        entityBuilder_MusicTable.property("likes", 5).id(16, 8984988427778246153L).flags(4);
        entityBuilder_MusicTable.property("dislikes", 5).id(17, 6878262114606447451L).flags(4);
        entityBuilder_MusicTable.property("music_count", 5).id(18, 4036053695597163897L).flags(4);
        entityBuilder_MusicTable.property("has_like", 1).id(19, 6223760646088114752L).flags(4);
        entityBuilder_MusicTable.property("has_dislike", 1).id(20, 882199429327622620L).flags(4);
        entityBuilder_MusicTable.property("artist_ids", 9).id(23, 6744336410434900661L);
        entityBuilder_MusicTable.property("music_ids", 9).id(24, 4874977637706234435L);
        entityBuilder_MusicTable.property("realted_ids", 9).id(25, 35084781180580026L);
        entityBuilder_MusicTable.property("genre", 9).id(21, 6752140520229750815L);
        entityBuilder_MusicTable.property("album_description", 9).id(22, 2554286471390827921L);
        entityBuilder_MusicTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_ArtistTable = modelBuilder.entity("ArtistTable");
        // ArtistTable declares 19 properties with ids 1 to 20, with only 5 unused. The last pair
        // is apears_on_ids at 20, the final property written.
        entityBuilder_ArtistTable.id(11, 5590367562663557417L).lastPropertyId(20, 1189308060737563488L);
        entityBuilder_ArtistTable.flags(1);
        entityBuilder_ArtistTable.property("id", 6).id(1, 4452701018058578363L).flags(1);
        entityBuilder_ArtistTable.property("artist_id", 5).id(2, 3214661532921801411L).flags(4);
        entityBuilder_ArtistTable.property("title", 9).id(3, 7255043111354554470L);
        entityBuilder_ArtistTable.property("type", 9).id(6, 2904511971773739672L);
        entityBuilder_ArtistTable.property("image_url", 9).id(4, 5642402633060190821L);
        entityBuilder_ArtistTable.property("created_at", 9).id(7, 7117689848924123810L);
        entityBuilder_ArtistTable.property("region", 9).id(8, 1689458651096090582L);
        entityBuilder_ArtistTable.property("header_image_url", 9).id(9, 6702941132585261208L);
        entityBuilder_ArtistTable.property("followers_count", 5).id(10, 747706481386664674L).flags(4);
        entityBuilder_ArtistTable.property("music_count", 5).id(11, 423617933739361783L).flags(4);
        entityBuilder_ArtistTable.property("album_count", 5).id(12, 6369065146178590540L).flags(4);
        entityBuilder_ArtistTable.property("playlists_count", 5).id(13, 7842307671136937567L).flags(4);
        entityBuilder_ArtistTable.property("is_followed", 1).id(14, 5453813256235886880L).flags(4);
        // The six columns ending in _ids, from top_songs_ids to apears_on_ids, are all text with
        // type code 9 rather than relation properties.
        entityBuilder_ArtistTable.property("top_songs_ids", 9).id(15, 4916384562014536516L);
        entityBuilder_ArtistTable.property("last_songs_ids", 9).id(16, 4446805491124493861L);
        entityBuilder_ArtistTable.property("playlists_ids", 9).id(17, 4237044060007642007L);
        entityBuilder_ArtistTable.property("related_artists_ids", 9).id(18, 3006560010058207431L);
        entityBuilder_ArtistTable.property("albums_ids", 9).id(19, 4704454635997703524L);
        entityBuilder_ArtistTable.property("apears_on_ids", 9).id(20, 1189308060737563488L);
        entityBuilder_ArtistTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_FollowedPlaylistTable = modelBuilder.entity("FollowedPlaylistTable");
        entityBuilder_FollowedPlaylistTable.id(24, 1285784246725739029L).lastPropertyId(2, 5384607083094003710L);
        entityBuilder_FollowedPlaylistTable.flags(1);
        entityBuilder_FollowedPlaylistTable.property("id", 6).id(1, 6921307946388937121L).flags(1);
        entityBuilder_FollowedPlaylistTable.property("playlistId", "PlaylistTable", "playlist", 11).id(2, 5384607083094003710L).flags(1548).indexId(5, 705179837790658675L);
        entityBuilder_FollowedPlaylistTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_QueueTable = modelBuilder.entity("QueueTable");
        // QueueTable has only two properties: the key with id 1 and musicId with id 19. So
        // lastPropertyId is 19 although the entity holds two columns.
        entityBuilder_QueueTable.id(18, 3102096497351632620L).lastPropertyId(19, 568344088210211100L);
        entityBuilder_QueueTable.flags(1);
        entityBuilder_QueueTable.property("id", 6).id(1, 1104800739184603763L).flags(1);
        entityBuilder_QueueTable.property("musicId", "MusicTable", "music", 11).id(19, 568344088210211100L).flags(1548).indexId(6, 4953358728318749186L);
        entityBuilder_QueueTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_NotificationTable = modelBuilder.entity("NotificationTable");
        // NotificationTable uses ids 1, 3 and 6 to 13, with 2, 4 and 5 absent. The last pair is
        // notification_id at 13, which is declared second in the block.
        entityBuilder_NotificationTable.id(13, 4352115078920947694L).lastPropertyId(13, 8812789122208237674L);
        entityBuilder_NotificationTable.flags(1);
        entityBuilder_NotificationTable.property("id", 6).id(1, 3779039267562557502L).flags(1);
        entityBuilder_NotificationTable.property("notification_id", 5).id(13, 8812789122208237674L).flags(4);
        entityBuilder_NotificationTable.property("message", 9).id(7, 7203895830347488273L);
        entityBuilder_NotificationTable.property("title", 9).id(3, 3509146831254404614L);
        entityBuilder_NotificationTable.property("type", 9).id(11, 6286848056020192897L);
        entityBuilder_NotificationTable.property("url", 9).id(8, 5945356506441652221L);
        entityBuilder_NotificationTable.property("image", 9).id(9, 4144576080716382419L);
        entityBuilder_NotificationTable.property("created_at", 9).id(10, 949994055992529406L);
        // is_read and is_read_offline use type code 5 with flags 4, the same as the counters, not
        // the type code 1 that is_follow and has_like use.
        entityBuilder_NotificationTable.property("is_read", 5).id(6, 1434577885076256378L).flags(4);
        entityBuilder_NotificationTable.property("is_read_offline", 5).id(12, 3529172660333060882L).flags(4);
        entityBuilder_NotificationTable.entityDone();
        ModelBuilder.EntityBuilder entityBuilder_SliderTable = modelBuilder.entity("SliderTable");
        entityBuilder_SliderTable.id(14, 6086530363086845076L).lastPropertyId(14, 4666188825011341936L);
        entityBuilder_SliderTable.flags(1);
        entityBuilder_SliderTable.property("id", 6).id(1, 6836392250531574739L).flags(1);
        entityBuilder_SliderTable.property("slider_id", 5).id(7, 3858690331776790390L).flags(4);
        entityBuilder_SliderTable.property("name", 9).id(8, 420037899625961786L);
        entityBuilder_SliderTable.property("type", 9).id(9, 122991279776150566L);
        entityBuilder_SliderTable.property("image", 9).id(10, 7155539938099886485L);
        entityBuilder_SliderTable.property("value", 9).id(11, 3990620584021141862L);
        // SliderTable is the only entity with more than one relation: music, album and playlist,
        // written last with property ids 12 to 14 and index ids 2, 13 and 14. The playlist index
        // pair is the one lastIndexId repeats at the top.
        entityBuilder_SliderTable.property("musicId", "MusicTable", "music", 11).id(12, 2720987855421964038L).flags(1548).indexId(2, 4518886278616281848L);
        entityBuilder_SliderTable.property("albumId", "MusicTable", "album", 11).id(13, 3629296873738221545L).flags(1548).indexId(13, 5655560738066843660L);
        entityBuilder_SliderTable.property("playlistId", "PlaylistTable", "playlist", 11).id(14, 4666188825011341936L).flags(1548).indexId(14, 494223335418527831L);
        entityBuilder_SliderTable.entityDone();
        // build() runs after the last entityDone() and turns the whole model into the byte array
        // the store builder takes as its schema.
        byte[] modelBytes = modelBuilder.build();
        BoxStoreBuilder boxStoreBuilder = new BoxStoreBuilder(modelBytes);
        // There is one registration per entity block above, 24 in all, in the same order as the
        // blocks. Each __INSTANCE comes from the underscore-suffixed class named after its entity,
        // such as MyPlaylistsTable_, whose playlist info MyPlaylistsTable hands to its ToOne.
        boxStoreBuilder.entity(PopularArtistTable_.__INSTANCE);
        boxStoreBuilder.entity(ForYouSliderTable_.__INSTANCE);
        boxStoreBuilder.entity(MySongsTable_.__INSTANCE);
        boxStoreBuilder.entity(ForYouTable_.__INSTANCE);
        boxStoreBuilder.entity(FollowedClientsTable_.__INSTANCE);
        boxStoreBuilder.entity(SearchHistoryTable_.__INSTANCE);
        boxStoreBuilder.entity(ClientsTable_.__INSTANCE);
        boxStoreBuilder.entity(PlansTable_.__INSTANCE);
        boxStoreBuilder.entity(PlaylistTable_.__INSTANCE);
        boxStoreBuilder.entity(FollowedArtistsTable_.__INSTANCE);
        boxStoreBuilder.entity(PlaylistsVitrinTable_.__INSTANCE);
        boxStoreBuilder.entity(MyPlaylistsTable_.__INSTANCE);
        boxStoreBuilder.entity(MyAlbumsTable_.__INSTANCE);
        boxStoreBuilder.entity(HistoryTable_.__INSTANCE);
        boxStoreBuilder.entity(VitrinTable_.__INSTANCE);
        boxStoreBuilder.entity(RecentlyPlayedTable_.__INSTANCE);
        boxStoreBuilder.entity(FollowingClientsTable_.__INSTANCE);
        boxStoreBuilder.entity(DownloadTable_.__INSTANCE);
        boxStoreBuilder.entity(MusicTable_.__INSTANCE);
        boxStoreBuilder.entity(ArtistTable_.__INSTANCE);
        boxStoreBuilder.entity(FollowedPlaylistTable_.__INSTANCE);
        boxStoreBuilder.entity(QueueTable_.__INSTANCE);
        boxStoreBuilder.entity(NotificationTable_.__INSTANCE);
        boxStoreBuilder.entity(SliderTable_.__INSTANCE);
        // Returned unopened, so the caller can still apply its own options before the store is
        // built.
        return boxStoreBuilder;
    }
}
