/*
 * Declares the collection service's remote calls as an interface whose methods each bind one path
 * under /ark/collection/api, marked with the s or h annotation. Each returns b typed Object,
 * except ImageXToken, which is typed ResultStatus. Most methods take a single nano message marked
 * with the b annotation. QueryUploadStatus and QueryCorrectedQuestion take two Strings named
 * through the y annotation, and ImageXToken takes no argument.
 */
package com.tt.ek.collection_api;

import com.bytedance.retrofit2.a0.h;
import com.bytedance.retrofit2.a0.s;
import com.bytedance.retrofit2.a0.y;
import com.bytedance.retrofit2.b;
import com.garvaro.nano.ActionBatch;
import com.garvaro.nano.BatchExitRequest;
import com.garvaro.nano.BatchQuery;
import com.garvaro.nano.BookInfo;
import com.garvaro.nano.CollectionResourcePageRequest;
import com.garvaro.nano.EmptyMessage;
import com.garvaro.nano.EmptyRequest;
import com.garvaro.nano.IdMessage;
import com.garvaro.nano.ImageBatchRequest;
import com.garvaro.nano.PaperBatch;
import com.garvaro.nano.PaperIdRequest;
import com.garvaro.nano.PaperIds;
import com.garvaro.nano.PaperPages;
import com.garvaro.nano.PaperScoreRequest;
import com.garvaro.nano.PrivateImageBatchRequest;
import com.garvaro.nano.ResourceIdRequest;
import com.garvaro.nano.ResourceQuery;
import com.garvaro.nano.ResourceRecord;
import com.garvaro.nano.ResourceSearchRequest;
import com.garvaro.nano.ResultStatus;
import com.garvaro.nano.SavePaperQuestionRequest;
import com.garvaro.nano.UserResourceRef;
import com.garvaro.nano.UserResourceRequest;

public interface CollectionApi {

    /**
     * Takes an ActionBatch; shares the exception path prefix with QueryExceptionList, which takes
     * a BatchQuery instead.
     */
    @s("/ark/collection/api/exception/handle")
    b<Object> HandleException(@com.bytedance.retrofit2.a0.b ActionBatch actionBatch);

    @s("/ark/collection/api/exception/list")
    b<Object> QueryExceptionList(@com.bytedance.retrofit2.a0.b BatchQuery batchQuery);

    /**
     * v2识别题目
     */
    @s("/ark/collection/api/v2/recognize_answer")
    b<Object> RecognizeAnswerV2(@com.bytedance.retrofit2.a0.b ImageBatchRequest imageBatchRequest);

    /**
     * 课本识别
     */
    @s("/ark/collection/api/v2/recognize_book")
    b<Object> RecognizeBookV2(@com.bytedance.retrofit2.a0.b PrivateImageBatchRequest privateImageBatchRequest);

    /**
     * 创建资料包申请
     */
    @s("/ark/collection/api/save_resource_apply_info")
    b<Object> SaveResourceApplyInfo(@com.bytedance.retrofit2.a0.b ResourceRecord resourceRecord);

    /**
     * 资料包申请列表
     */
    @s("/ark/collection/api/query_resource_apply_list")
    b<Object> QueryResourceApplyList(@com.bytedance.retrofit2.a0.b ResourceQuery resourceQuery);

    /**
     * Takes a CollectionResourcePageRequest and binds the query_correct_resource path.
     */
    @s("/ark/collection/api/query_correct_resource")
    b<Object> QueryCorrectResource(@com.bytedance.retrofit2.a0.b CollectionResourcePageRequest req);

    /**
     * SavePaper takes a SavePaperQuestionRequest, while QueryPaper reads back with a separate
     * PaperIdRequest type.
     */
    @s("/ark/collection/api/save_paper")
    b<Object> SavePaper(@com.bytedance.retrofit2.a0.b SavePaperQuestionRequest req);

    /**
     * 查询保存的试卷题目页
     */
    @s("/ark/collection/api/query_paper")
    b<Object> QueryPaper(@com.bytedance.retrofit2.a0.b PaperIdRequest req);

    @s("/ark/collection/api/query_resource_and_user_info")
    b<Object> QueryResourceAndUserInfo(@com.bytedance.retrofit2.a0.b ResourceIdRequest req);

    /**
     * UserResourceRef here and UserResourceRequest in ReceiveResource are separate types, so a
     * request built for one call cannot be passed to the other.
     */
    @s("/ark/collection/api/query_receive_status")
    b<Object> QueryReceiveStatus(@com.bytedance.retrofit2.a0.b UserResourceRef userResourceRef);

    /**
     * 用户成功领取资料包
     */
    @s("/ark/collection/api/receive_resource")
    b<Object> ReceiveResource(@com.bytedance.retrofit2.a0.b UserResourceRequest userResourceRequest);

    /**
     * 查询资源包数据
     */
    @s("/ark/collection/api/query_resource_result")
    b<Object> QueryResourceResult(@com.bytedance.retrofit2.a0.b IdMessage idMessage);

    /**
     * Takes an EmptyMessage, while QueryNotPublicBook takes a separate EmptyRequest type; the two
     * are distinct classes and cannot be swapped.
     */
    @s("/ark/collection/api/query_mark_info")
    b<Object> QueryMarkInfo(@com.bytedance.retrofit2.a0.b EmptyMessage emptyMessage);

    /**
     * 查看题目是否已补录完成
     */
    @s("/ark/collection/api/query_paper_completion")
    b<Object> QueryPaperCompletion(@com.bytedance.retrofit2.a0.b PaperPages paperPages);

    /**
     * 上传结果
     */
    @s("/ark/collection/api/upload_result")
    b<Object> UploadResult(@com.bytedance.retrofit2.a0.b PaperBatch paperBatch);

    /**
     * 查询上传结果
     */
    @h("/ark/collection/api/query_upload_status")
    b<Object> QueryUploadStatus(@y("batch_id") String batch_id, @y("student_no") String student_no);

    /**
     * 上传完成
     */
    @s("/ark/collection/api/upload_finish")
    b<Object> UploadFinish(@com.bytedance.retrofit2.a0.b BatchExitRequest batchExitRequest);

    /**
     * The path segment query_preBook is written in mixed case and must be kept exactly as given.
     */
    @s("/ark/collection/api/query_preBook")
    b<Object> QueryPreBook(@com.bytedance.retrofit2.a0.b BookInfo bookInfo);

    /**
     * 获取imagex token
     */
    @h("/ark/collection/api/imagex/token")
    b<ResultStatus> ImageXToken();

    /**
     * 查询批改详情
     */
    @h("/ark/collection/api/query_corrected_question")
    b<Object> QueryCorrectedQuestion(@y("account_id") String account_id, @y("batch_id") String batch_id);

    /**
     * Takes a PaperScoreRequest, not a DiscernPageResult.
     */
    @s("/ark/collection/api/upload_discern_result")
    b<Object> UploadDiscernResult(@com.bytedance.retrofit2.a0.b PaperScoreRequest req);

    /**
     * 查询评测点列表
     */
    @s("/ark/collection/api/query_mark_rules")
    b<Object> QueryMarkRules(@com.bytedance.retrofit2.a0.b PaperIds req);

    /**
     * Takes a ResourceSearchRequest and binds the query_mine_resource path.
     */
    @s("/ark/collection/api/query_mine_resource")
    b<Object> QueryMineResource(@com.bytedance.retrofit2.a0.b ResourceSearchRequest req);

    /**
     * 查询未公开的书本信息
     */
    @s("/ark/collection/api/query_notPublic_book")
    b<Object> QueryNotPublicBook(@com.bytedance.retrofit2.a0.b EmptyRequest req);

}
