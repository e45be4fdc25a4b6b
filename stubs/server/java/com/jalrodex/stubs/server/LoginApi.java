package com.jalrodex.stubs.server;

import java.util.ArrayList;
import java.util.List;

/**
 * What signing up asks for: country calling codes, identities (student types) and the school search.
 */
public class LoginApi implements Api {

    /** The channel filter's "全部", not an identity */
    private static final int TYPE_ALL = 5;

    @Override
    public void register(Server server) {
        server.route("/utils_areacode", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                return Json.obj("list", call.store.data.areaCodes);
            }
        });
        server.route("/school/type", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                List<Data.StudentType> types = new ArrayList<>();
                for (Data.StudentType type : call.store.data.studentTypes) {
                    if (type.type != TYPE_ALL) {
                        types.add(type);
                    }
                }
                return Json.obj("list", types);
            }
        });
        server.route("/school/search", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                // the school picker sends keyword=null when pulled before typing: every school
                String keyword = call.param("keyword", "");
                int studentType = call.intParam("studentType", 0);
                List<Data.School> found = new ArrayList<>();
                for (Data.School school : call.store.data.schools) {
                    if (school.name.contains(keyword) && (studentType == 0 || school.studentType == studentType)) {
                        found.add(school);
                    }
                }
                Call.Page<Data.School> page = call.page(found);
                List<Object> rows = new ArrayList<>();
                for (Data.School school : page.items) {
                    rows.add(Json.obj("schoolId", school.schoolId, "name", school.name));
                }
                return page.result("list", rows);
            }
        });
    }
}
