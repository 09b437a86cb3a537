/*
 * Holds one project as received from the server, together with its stages and each stage's tasks,
 * as plain serializable fields with getters and setters and no logic of its own. StagesEntity sits
 * in the stages list, and each stage keeps its tasks as TasksVOSEntity items in tasksVOS.
 * TasksVOSEntity also implements the multiitem library's ItemData and ItemDrag, so task objects
 * can be handed straight to that library's lists and drag handling. All three classes are
 * Serializable, so a whole project can be put into a Bundle or Intent extra, but only if the list
 * objects and their elements are also serializable at runtime.
 */
package net.drarorel.okms_hz.team.team.project.bean;

import com.freelib.multiitem.item.ItemData;
import com.freelib.multiitem.item.ItemDrag;

import java.io.Serializable;
import java.util.List;

import net.drarorel.okms_hz.team.team.team.bean.ProjectLeaderBean;

public class StageTaskBean implements Serializable {

    /**
     * Several flags and times are kept as raw strings (bSameTeam, canManage, bTop, archivesStatus
     * and every time field) and nothing here parses them, so callers must compare or convert the
     * text themselves.
     */
    private String sourceId;
    private String bSameTeam;
    private String currentUserName;
    /**
     * Primitive fields such as memberCount and status read 0, and the booleans read false, when
     * the setter was never called.
     */
    private int memberCount;
    private String completeTime;
    private String description;
    private String topTime;
    private String userId;
    private String canManage;
    private String postTime;
    private String archivesTime;
    private String deleteTime;
    private boolean bMember;
    private boolean deleteStatus;
    private String currentUserIcon;
    private String name;
    /**
     * Stage order is whatever order the list was filled in; nothing here sorts it by the stages'
     * sort values.
     */
    private List<StagesEntity> stages;
    /**
     * Stored with the ProjectLeaderBean element type, but getProjectLeaders hands it back as
     * List<?>, so readers must cast each element.
     */
    private List<ProjectLeaderBean> projectLeaders;
    private String endTime;
    private String id;
    private String archivesStatus;
    private String bTop;
    private int status;

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setBSameTeam(String bSameTeam) {
        this.bSameTeam = bSameTeam;
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTopTime(String topTime) {
        this.topTime = topTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCanManage(String canManage) {
        this.canManage = canManage;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public void setArchivesTime(String archivesTime) {
        this.archivesTime = archivesTime;
    }

    public void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setBMember(boolean bMember) {
        this.bMember = bMember;
    }

    public void setDeleteStatus(boolean deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public void setCurrentUserIcon(String currentUserIcon) {
        this.currentUserIcon = currentUserIcon;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getStages.
     */
    public void setStages(List<StagesEntity> stages) {
        this.stages = stages;
    }

    public void setProjectLeaders(List<ProjectLeaderBean> projectLeaders) {
        this.projectLeaders = projectLeaders;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setArchivesStatus(String archivesStatus) {
        this.archivesStatus = archivesStatus;
    }

    public void setBTop(String bTop) {
        this.bTop = bTop;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getBSameTeam() {
        return bSameTeam;
    }

    public String getCurrentUserName() {
        return currentUserName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public String getDescription() {
        return description;
    }

    public String getTopTime() {
        return topTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getCanManage() {
        return canManage;
    }

    public String getPostTime() {
        return postTime;
    }

    public String getArchivesTime() {
        return archivesTime;
    }

    public String getDeleteTime() {
        return deleteTime;
    }

    public boolean isBMember() {
        return bMember;
    }

    public boolean isDeleteStatus() {
        return deleteStatus;
    }

    public String getCurrentUserIcon() {
        return currentUserIcon;
    }

    public String getName() {
        return name;
    }

    public List<StagesEntity> getStages() {
        return stages;
    }

    /**
     * Returns the same list stored by setProjectLeaders, typed only as List<?>.
     */
    public List<?> getProjectLeaders() {
        return projectLeaders;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getArchivesStatus() {
        return archivesStatus;
    }

    public String getBTop() {
        return bTop;
    }

    public int getStatus() {
        return status;
    }


    /**
     * Static nested, so a stage holds no hidden reference to its enclosing project and serializes
     * on its own.
     */
    public static class StagesEntity implements Serializable {
        /**
         * A real boolean here, while the project and each task keep canManage as a string.
         */
        private boolean canManage;
        /**
         * Kept as given; nothing here recomputes it from the sort values of the tasks in tasksVOS.
         */
        private int taskMaxSort;
        /**
         * The typed task list; tasks below is a separate untyped list, and setting one does not
         * fill the other.
         */
        private List<TasksVOSEntity> tasksVOS;
        private String name;
        private String description;
        private String id;
        private int sort;
        private String projectId;
        private String userId;
        /**
         * Element type unknown, so readers of getTasks must cast, and serialization fails if an
         * element is not serializable.
         */
        private List<?> tasks;

        public void setCanManage(boolean canManage) {
            this.canManage = canManage;
        }

        public void setTaskMaxSort(int taskMaxSort) {
            this.taskMaxSort = taskMaxSort;
        }

        public void setTasksVOS(List<TasksVOSEntity> tasksVOS) {
            this.tasksVOS = tasksVOS;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setTasks(List<?> tasks) {
            this.tasks = tasks;
        }

        public boolean isCanManage() {
            return canManage;
        }

        public int getTaskMaxSort() {
            return taskMaxSort;
        }

        public List<TasksVOSEntity> getTasksVOS() {
            return tasksVOS;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }

        public int getSort() {
            return sort;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getUserId() {
            return userId;
        }

        public List<?> getTasks() {
            return tasks;
        }

        /**
         * One task card; the ItemData and ItemDrag methods at the end are what the multiitem
         * library calls on it.
         */
        public static class TasksVOSEntity implements Serializable, ItemData, ItemDrag {
            private String mine;
            private String description;
            private int sort;
            private String userId;
            private String canManage;
            private String canView;
            private String stageName;
            private boolean deleteStatus;
            private String teamId;
            private String name;
            private String endTime;
            private String id;
            private String projectName;
            private String projectId;
            private String stageId;
            private int status;

            /**
             * Backs the ItemData visibility value only; it starts at 0, no server field fills it,
             * and only setVisibility changes it.
             */
            private int visiable;

            public void setMine(String mine) {
                this.mine = mine;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setCanManage(String canManage) {
                this.canManage = canManage;
            }

            public void setCanView(String canView) {
                this.canView = canView;
            }

            public void setStageName(String stageName) {
                this.stageName = stageName;
            }

            public void setDeleteStatus(boolean deleteStatus) {
                this.deleteStatus = deleteStatus;
            }

            public void setTeamId(String teamId) {
                this.teamId = teamId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            public void setProjectId(String projectId) {
                this.projectId = projectId;
            }

            public void setStageId(String stageId) {
                this.stageId = stageId;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getMine() {
                return mine;
            }

            public String getDescription() {
                return description;
            }

            public int getSort() {
                return sort;
            }

            public String getUserId() {
                return userId;
            }

            public String getCanManage() {
                return canManage;
            }

            public String getCanView() {
                return canView;
            }

            public String getStageName() {
                return stageName;
            }

            public boolean isDeleteStatus() {
                return deleteStatus;
            }

            public String getTeamId() {
                return teamId;
            }

            public String getName() {
                return name;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getId() {
                return id;
            }

            public String getProjectName() {
                return projectName;
            }

            public String getProjectId() {
                return projectId;
            }

            public String getStageId() {
                return stageId;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Stores the value unchanged, without checking it against any set of allowed values.
             */
            @Override
            public void setVisibility(int value) {
                visiable = value;
            }

            @Override
            public int getVisibility() {
                return visiable;
            }

            /**
             * Returns true for every task, whatever canManage or deleteStatus hold, so drag
             * permission is not filtered per task here.
             */
            @Override
            public boolean isCanDrag() {
                return true;
            }

            /**
             * Also unconditional, like isCanDrag and isCanMove, so no task is kept from moving to
             * another recycler view by this class.
             */
            @Override
            public boolean isCanChangeRecycler() {
                return true;
            }

            @Override
            public boolean isCanMove() {
                return true;
            }
        }
    }
}
